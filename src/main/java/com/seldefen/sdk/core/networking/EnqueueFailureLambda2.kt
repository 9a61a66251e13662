/*
 * When invoked, hands a Result.Failure carrying the stored ApiException to the callback by way of
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

internal class EnqueueFailureLambda2(
    private val callback: (Result<Any>) -> Unit,
    private val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread { callback.invoke(Result.Failure(error)) }
    }
}
