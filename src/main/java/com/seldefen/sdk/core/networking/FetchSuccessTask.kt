/*
 * Posts a Runnable that calls emitLoading(false) and then gives the listener Result.Success with
 * the parsed data.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class FetchSuccessTask<T : Any>(private val listener: (Result<T>) -> Unit) {

    fun postToUiThread(data: T) {
        postToUiThread(Runnable {
            LoadingResults.emitLoading(false, listener)
            listener(Result.Success(data))
        })
    }
}
