/*
 * Runnable that first emits loading false through LoadingResults, then delivers the stored value,
 * which may be null, to onResult as Result.Success.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults
import com.seldefen.sdk.core.networking.Result

class SuccessRunnable(
    private val onResult: (Result<Any?>) -> Unit,
    private val value: Any?
)  : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, onResult)
        onResult(Result.Success(value))
    }
}
