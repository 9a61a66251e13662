/*
 * Posts only the emitLoading(false) step for the listener, with no result.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class LoadingStopTask<T : Any>(
    private val listener: (Result<T>) -> Unit

) {
    fun postToUiThread() {
        postToUiThread(Runnable { LoadingResults.emitLoading(false, listener) })
    }
}
