/*
 * Runnable that first ends loading for the listener, then delivers the stored value, which may be
 * null, as Result.Success.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.Result
import app.network.util.LoadingResults

@Suppress("DEPRECATION")
internal class LinkupSuccessTask(
    private val listener: (Result<Any?>) -> Unit,
    private val value: Any?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, listener)
        listener(Result.Success(value))
    }
}
