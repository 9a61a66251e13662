/*
 * When invoked, posts delivery of a login response-handling error to the UI thread.
 */
package com.seldefen.sdk.core.networking

internal class ConnectLoginResponseErrorDispatch(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(ConnectLoginResponseErrorRunnable(callback, error))
    }
}
