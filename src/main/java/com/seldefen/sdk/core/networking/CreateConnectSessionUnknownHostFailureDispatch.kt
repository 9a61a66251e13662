/*
 * Reports a session host resolution error straight to the callback when invoked.
 */
package com.seldefen.sdk.core.networking

internal class CreateConnectSessionUnknownHostFailureDispatch(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
