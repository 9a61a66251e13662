/*
 * Runnable that first calls LoadingResults.emitLoading(false, callback), then delivers result,
 * which may be null, to callback as Result.Success.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults

import com.seldefen.sdk.core.networking.Result

internal class SdkSuccessRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val result: Any?
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(result))
    }
}
