/*
 * Ends loading and then delivers the given value, which may be null, to the callback as a
 * Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


/**
 * ResultBlock - next callback to be called
 * */
internal class SuccessRunnable(
    private val callback: ResultBlock,
    private val value: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
