/*
 * When run, emits loading false and then hands the value, which may be null, to the caller as
 * Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

/**
 * On FETCH SUCCESS handler
 *
 */
internal class IdMatchEnrolmentSuccess(
    private val onResult: (result: Result<Any?>) -> Unit,
    private val value: Any?
) : Runnable {


    override fun run() {
        LoadingResults.emitLoading(false, onResult)
        onResult(Result.Success(value))
    }
}
