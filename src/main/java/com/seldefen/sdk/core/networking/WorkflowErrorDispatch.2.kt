/*
 * Deferred task that posts the stored ApiException as a Result.Failure to the callback on the UI
 * thread.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowErrorDispatch(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException,
) : () -> Unit {

    override fun invoke() {
        postToUiThread { callback(Result.Failure(apiException)) }
    }
}
