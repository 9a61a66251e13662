/*
 * When run, calls LoadingResults.emitLoading with false for the callback, then passes it the
 * stored value as Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class SuccessRunnable<T>(
    private val callback: (Result<T>) -> Unit,
    private val value: T
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
