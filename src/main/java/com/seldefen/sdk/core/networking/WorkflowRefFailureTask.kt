/*
 * WorkflowRefErrorLambda posts this runnable; running it passes ref to callback as Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowRefFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val ref: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(ref))
    }
}
