/*
 * Runnable whose only effect is ending the loading state for callback through LoadingResults.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class VerificationUpdateStopLoadingTask<T>(private val callback: (Result<T>) -> Unit) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
