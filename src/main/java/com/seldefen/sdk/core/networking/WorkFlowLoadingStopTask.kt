package com.seldefen.sdk.core.networking

import loading.emitLoading

class WorkFlowLoadingStopTask(
    val callback: (Result<Any?>) -> Unit
) : Runnable {

    /**
     * Only switches loading off; no Result reaches callback.
     */
    override fun run() {
        emitLoading(false, callback)
    }
}
