package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.Result
import loading.emitLoading

/**
 * Ends loading first, then delivers the result, which may be null.
 */
internal class SdkSuccessRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val result: Any?
) : Runnable {

    override fun run() {
        emitLoading(false, callback)
        callback(Result.Success(result))
    }
}
