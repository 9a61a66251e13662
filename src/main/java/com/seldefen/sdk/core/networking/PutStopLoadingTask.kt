/*
 * Runnable that only clears the callback's loading state through LoadingResults.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class PutStopLoadingTask(private val callback: (Result<Any?>) -> Unit) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
