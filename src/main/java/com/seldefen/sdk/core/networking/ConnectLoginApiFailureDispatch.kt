/*
 * When invoked, posts delivery of a login API error to the UI thread.
 */
package com.seldefen.sdk.core.networking

internal class ConnectLoginApiFailureDispatch(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(ConnectLoginApiFailureRunnable(callback, error))
    }
}
