/*
 * Runnable that switches loading off, then delivers the stored value as a Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class WorkflowSuccess(
    private val callback: (Result<Any?>) -> Unit,
    private val value: Any?,
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
