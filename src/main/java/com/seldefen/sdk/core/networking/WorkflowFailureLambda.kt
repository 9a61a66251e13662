/*
 * When invoked, this block does not call callback itself but posts a WorkflowFailureTask, which
 * then delivers Result.Failure(error).
 */
package com.seldefen.sdk.core.networking

internal class WorkflowFailureLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(
            WorkflowFailureTask(
                callback = callback,
                error = error
            )
        )
    }
}
