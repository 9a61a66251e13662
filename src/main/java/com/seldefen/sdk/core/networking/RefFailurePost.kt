/*
 * A zero-argument function whose invocation posts Result.Failure(error) to the callback via
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

internal class RefFailurePost(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Function0<Unit> {

    override fun invoke() {
        postToUiThread(Runnable { callback(Result.Failure(error)) })
    }
}
