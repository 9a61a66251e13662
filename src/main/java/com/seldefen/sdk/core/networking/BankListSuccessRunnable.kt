/*
 * Tells LoadingResults that loading has stopped, then passes the stored value, which may be null,
 * to the callback as Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class BankListSuccessRunnable(val callback: (Result<Any?>) -> Unit, private val value: Any?) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }



}
