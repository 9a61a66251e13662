/*
 * This runnable handles a successful call: it clears loading first, then delivers value, which may
 * be null, as Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


internal class WorkflowSuccessTask(
    private val callback: (Result<Any?>) -> Unit,
    private val value: Any?
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback, )
        callback(Result.Success(value))
    }
}
