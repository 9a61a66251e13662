/*
 * Runnable that only signals, through LoadingResults, that loading has ended for the given
 * callback.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


internal class SubmitLoadingOffTask<T>(
    private val callback: (Result<T>) -> Unit
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
