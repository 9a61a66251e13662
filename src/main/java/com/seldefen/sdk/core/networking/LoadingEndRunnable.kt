package com.seldefen.sdk.core.networking

import loading.emitLoading

/**
 * ResultBlock - next callback to be called
 * */
internal class LoadingEndRunnable(
    private val callback: ResultBlock
) : Runnable {
    /**
     * Only ends loading. Any result is delivered separately.
     */
    override fun run() {
        emitLoading(false, callback)
    }
}
