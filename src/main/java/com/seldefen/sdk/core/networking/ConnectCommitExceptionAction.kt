/*
 * When invoked, hands a ConnectCommitExceptionTask with the stored error to postToUiThread instead
 * of calling back directly.
 */
package com.seldefen.sdk.core.networking

internal class ConnectCommitExceptionAction(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Function0<Unit> {
    override fun invoke() {
        postToUiThread(ConnectCommitExceptionTask(callback, error))
    }
}
