/*
 * Runnable that first turns loading off through LoadingResults and then delivers the stored value
 * to the callback as Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


internal class SubmitSuccessTask<T>(
    private val callback: (Result<T>) -> Unit,
    private val value: T
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success<T>(value))
    }
}
