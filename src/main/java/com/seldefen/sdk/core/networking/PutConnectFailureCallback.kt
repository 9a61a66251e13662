/*
 * Used for PutFailureTask's ConnectException case; invoking it calls the callback directly with a
 * Failure.
 */
package com.seldefen.sdk.core.networking

class PutConnectFailureCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException,
) : () -> Unit {

    override fun invoke() {
        callback(Result.Failure(error))
    }
}
