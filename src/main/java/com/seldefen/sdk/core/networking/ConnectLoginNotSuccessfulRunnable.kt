/*
 * Only clears the loading state, via the callback, for a non-successful login response.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


internal class ConnectLoginNotSuccessfulRunnable(
    val callback: (Result<Any?>) -> Unit
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
