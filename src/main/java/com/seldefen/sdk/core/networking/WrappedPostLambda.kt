/*
 * When invoked, posts a WrappedResultRunnable carrying the callback and exception through
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

internal class WrappedPostLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(WrappedResultRunnable(callback, apiException))
    }
}
