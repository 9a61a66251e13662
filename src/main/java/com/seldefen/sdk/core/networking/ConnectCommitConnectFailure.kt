/*
 * Function0 for connect failures that, when invoked, passes the stored error as Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class ConnectCommitConnectFailure(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Function0<Unit> {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
