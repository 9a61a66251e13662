/*
 * Deferred action that, when invoked, posts the stored ApiException as a Result.Failure via
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

internal class TrackingFailureLambda(
    private val resultCallback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable { resultCallback(Result.Failure(error)) })
    }
}
