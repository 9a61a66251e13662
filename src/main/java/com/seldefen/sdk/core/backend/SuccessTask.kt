/*
 * When run, emits loading=false for the handler first and then delivers the stored value, which
 * may be null, as Result.Success.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults

import com.seldefen.sdk.core.networking.Result

internal class SuccessTask(private val resultHandler: (Result<Any?>) -> Unit,
                           private val value: Any?,
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, resultHandler)
        resultHandler.invoke(Result.Success(value))
    }
}
