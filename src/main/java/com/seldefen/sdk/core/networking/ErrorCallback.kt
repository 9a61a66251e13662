/*
 * When invoked, posts an ErrorRunnable through postToUiThread instead of calling the callback
 * directly.
 */
package com.seldefen.sdk.core.networking

class ErrorCallback(val callback: (Result<Any>) -> Unit, val error: ApiException): () -> Unit {
    override fun invoke() {
        postToUiThread(ErrorRunnable(callback, error))
    }
}
