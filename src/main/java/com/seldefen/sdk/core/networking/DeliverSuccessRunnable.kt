/*
 * Emits loading=false through LoadingResults, then gives the callback Result.Success with the
 * stored value, in that order.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class DeliverSuccessRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val value: Any?
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
