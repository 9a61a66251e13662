package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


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
        LoadingResults.emitLoading(false, callback)
    }
}
