/*
 * When invoked, posts delivery of a login server error to the UI thread.
 */
package com.seldefen.sdk.core.networking

internal class ConnectLoginServerErrorDispatch(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(ConnectLoginServerErrorRunnable(callback, error))
    }
}
