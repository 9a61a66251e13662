/*
 * Function0 that, when invoked, passes the stored ApiException to the callback as Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class ConnectLoginConnectFailure(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Function0<Unit> {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
