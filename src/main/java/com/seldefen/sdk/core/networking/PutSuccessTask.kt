/*
 * Clears the loading state first, then delivers the payload, which may be null, to the callback as
 * a Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class PutSuccessTask(
    private val callback: (Result<Any?>) -> Unit,
    private val payload: Any?
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(payload))
    }
}
