/*
 * Calls LoadingResults.emitLoading with false first, then delivers the payload as Result.Success,
 * even when the payload is null.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class ConnectCommitSuccessTask(
    private val callback: (Result<Any?>) -> Unit,
    private val payload: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(payload))
    }
}
