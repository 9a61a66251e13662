/*
 * This Runnable passes the stored error to the callback as a Failure on whichever thread runs it.
 */
package com.seldefen.sdk.core.networking

class WorkFlowErrorTask(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(error))
    }
}
