/*
 * When run, emits loading false through LoadingResults, then delivers the stored value to onResult
 * as Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class VendorTokenSuccess(
    private val onResult: ((Result<Any?>) -> Unit?),
    private val value: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, onResult);
        onResult(Result.Success(value))
    }
}
