/*
 * Clears the callback's loading state; PostCallback posts it before handling any non-2xx response.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class StopLoadingTask(private val callback: (Result<Any?>) -> Unit) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
