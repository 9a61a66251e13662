package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

/**
 * Posts a completion task on the UI that promptly stops the incoming loader in the UI.
 */
internal class EnqueueCompleteRunnable(
    private val callback: (Result<Any?>) -> Unit
) : Runnable {

    /**
     * This only hides the loader; callback receives no Success or Failure here.
     */
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
