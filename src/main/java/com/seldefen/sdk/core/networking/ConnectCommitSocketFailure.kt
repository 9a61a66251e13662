/*
 * Function0 for socket timeouts; invoking it passes the stored error to the callback as
 * Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class ConnectCommitSocketFailure(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Function0<Unit> {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
