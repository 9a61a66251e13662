/*
 * Clears loading, then delivers the create-session data, possibly null, as a success result.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


internal class CreateConnectSessionSuccessRunnable(
    val callback: (Result<Any?>) -> Unit,
    val data: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(data))
    }
}
