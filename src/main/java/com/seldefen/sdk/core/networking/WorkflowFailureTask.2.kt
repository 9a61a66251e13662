/*
 * WorkflowFailureLambda posts this runnable; running it passes error to callback as
 * Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(error))
    }
}
