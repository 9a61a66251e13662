package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.Result
import loading.emitLoading

/**
 * Only clears loading. The handler gets no Result from this task.
 */
internal class LoadingDoneTask(private val resultHandler: (Result<Any?>) -> Unit,
) : Runnable {

    override fun run() {
        emitLoading(false, resultHandler)
    }
}
