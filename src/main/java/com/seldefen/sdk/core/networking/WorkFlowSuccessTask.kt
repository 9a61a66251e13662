/*
 * This Runnable signals that loading has stopped and then passes the payload, possibly null, to
 * the callback as a Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class WorkFlowSuccessTask(
    val callback: (Result<Any?>) -> Unit,
    val payload: Any?
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(payload))
    }
}
