package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

/**
 * Posts the request success data to the UI.
 */
internal class EnqueueSuccessRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val value: Any?
) : Runnable {

    /**
     * Loading is switched off before the value is delivered, so callback sees them in that order.
     */
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
