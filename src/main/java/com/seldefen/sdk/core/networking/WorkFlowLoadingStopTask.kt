/*
 * This Runnable only tells the callback, through LoadingResults, that loading has stopped.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class WorkFlowLoadingStopTask(
    val callback: (Result<Any?>) -> Unit
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
