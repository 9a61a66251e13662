/*
 * This runnable only reports loading as false through LoadingResults.emitLoading; it delivers no
 * result.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


internal class WorkflowLoadingStopTask(
    private val callback: (Result<Any?>) -> Unit
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
