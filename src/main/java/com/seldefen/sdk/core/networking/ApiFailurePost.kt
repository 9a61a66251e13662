/*
 * Defers a failure delivery: invoking it posts Result.Failure(error) to the callback through
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

internal class ApiFailurePost(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Function0<Unit> {

    override fun invoke() {
        postToUiThread(Runnable { callback(Result.Failure(error)) })
    }
}
