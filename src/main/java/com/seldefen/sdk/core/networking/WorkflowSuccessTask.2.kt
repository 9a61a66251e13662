package com.seldefen.sdk.core.networking

import loading.emitLoading

/**
 * Loading is stopped before Success is delivered, so observers see it end first.
 */
internal class WorkflowSuccessTask(
    private val callback: (Result<Any?>) -> Unit,
    private val value: Any?
) : Runnable {

    override fun run() {
        emitLoading(false, callback, )
        callback(Result.Success(value))
    }
}
