/*
 * Runnable that ends loading through LoadingResults and then gives the callback Result.Success
 * with the stored value, which may be null.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class InitVerifindSuccessTask(
    private val callback: (Result<*>) -> Unit,
    private val value: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback.invoke(
            Result.Success(value)
        )
    }
}
