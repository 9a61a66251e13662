/*
 * Only ends the loading state, passing false and the callback to LoadingResults.emitLoading.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class EnqueueStopLoadingRunnable(
    private val callback: (Result<Any>) -> Unit
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
