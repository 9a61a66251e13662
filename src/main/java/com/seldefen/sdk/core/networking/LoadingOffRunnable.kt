package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

/**
 * Only switches loading off; it never delivers a result to callback.
 */
internal class LoadingOffRunnable<T>(private val callback: (Result<T>) -> Unit): Runnable {
    override fun run() = LoadingResults.emitLoading(false, callback)
}
