package com.seldefen.sdk.core.networking

import loading.emitLoading

/**
 * Only ends loading. No result is delivered to callback.
 */
internal class WorkflowLoadingStopTask(
    private val callback: (Result<Any?>) -> Unit
) : Runnable {

    override fun run() {
        emitLoading(false, callback = callback)
    }
}
