/*
 * When invoked, posts a FailureRunnable through postToUiThread, so the callback is not called on
 * the invoking thread.
 */
package com.seldefen.sdk.core.networking

class FailureCallback(val callback: (Result<Any>) -> Unit, val error: ApiException): () -> Unit {
    override fun invoke() {
        postToUiThread(FailureRunnable(callback, error))
    }
}
