/*
 * Reports a session connect error to the callback directly on the invoking thread.
 */
package com.seldefen.sdk.core.networking

internal class CreateConnectSessionConnectFailureDispatch(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
