package com.seldefen.sdk.core.networking

import loading.emitLoading

/**
 * ResultBlock - next callback to be called
 * */
internal class SuccessRunnable(
    private val callback: ResultBlock,
    private val value: Any?
) : Runnable {
    /**
     * Ends loading before delivering the success result. The value may be null.
     */
    override fun run() {
        emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
