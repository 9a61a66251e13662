/*
 * This runnable delivers its ApiException to callback as Result.Failure when run;
 * WorkflowErrorPostLambda posts it.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowErrorFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(error))
    }
}
