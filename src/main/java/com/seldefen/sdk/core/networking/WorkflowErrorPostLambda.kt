/*
 * When invoked, this block defers delivery by posting a WorkflowErrorFailureTask that carries the
 * same callback and error.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowErrorPostLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(WorkflowErrorFailureTask(callback = callback, error = error))
    }
}
