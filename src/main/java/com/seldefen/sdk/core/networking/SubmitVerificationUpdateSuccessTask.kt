/*
 * Runnable that ends loading first and then delivers Result.Success with the stored data, in that
 * order.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class VerificationUpdateSuccessTask<T>(private val callback: (Result<T>) -> Unit, private val data: T) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(data))
    }
}
