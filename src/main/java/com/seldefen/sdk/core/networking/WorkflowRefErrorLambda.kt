/*
 * When invoked, this block posts a WorkflowRefFailureTask, so the failure for ref reaches callback
 * from the posted runnable.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowRefErrorLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val ref: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(
            WorkflowRefFailureTask(
                callback = callback,
                ref = ref
            )
        )
    }
}
