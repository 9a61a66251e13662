/*
 * When invoked, delivers the stored ApiException to the callback wrapped in Result.Failure, posted
 * through postToUiThread.
 */
package com.seldefen.sdk.core.networking

internal class SubmitRefErrorDispatch<T>(
    private val callback: (Result<T>) -> Unit,
    private val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread { callback(Result.Failure(error)) }
    }
}
