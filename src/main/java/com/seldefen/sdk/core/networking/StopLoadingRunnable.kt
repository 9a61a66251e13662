/*
 * Only emits loading=false for the callback through LoadingResults and delivers no Result.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class StopLoadingRunnable(
    private val callback: (Result<Any?>) -> Unit
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
