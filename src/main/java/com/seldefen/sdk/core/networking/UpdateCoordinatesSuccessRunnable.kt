/*
 * When run, first ends the loading state and then delivers the value to the callback as
 * Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class UpdateCoordinatesSuccessRunnable<T>(
    private val callback: (result: Result<T>) -> Unit,
    private val value: T
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
