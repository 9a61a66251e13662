/*
 * Ends the loading state through LoadingResults.emitLoading first, then hands the stored value,
 * possibly null, to the callback as Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class EnqueueSuccessRunnable(
    private val callback: (Result<Any>) -> Unit,
    private val value: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
