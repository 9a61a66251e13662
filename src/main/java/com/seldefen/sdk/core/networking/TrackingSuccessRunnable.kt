/*
 * Clears the loading state through LoadingResults first, then hands the value to the callback as
 * Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class TrackingSuccessRunnable(
    private val resultCallback: (Result<Any?>) -> Unit,
    private val value: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, resultCallback)
        resultCallback(Result.Success(value))
    }
}
