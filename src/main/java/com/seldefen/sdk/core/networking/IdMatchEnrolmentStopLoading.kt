/*
 * When run, it only tells the caller that loading has ended, without delivering any result or
 * error.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

/**
 * On FETCH STOP LOADING handler
 *
 */
internal class IdMatchEnrolmentStopLoading(
    private val onResult: (result: Result<Any?>) -> Unit
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, onResult)
    }
}
