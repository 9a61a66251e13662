/*
 * When run, only emits a not-loading state for the callback and delivers no result.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class UpdateCoordinatesNotSuccessfulRunnable<T>(
    private val callback: (result: Result<T>) -> Unit
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
