/*
 * When invoked, passes the stored ApiException straight to the callback as Result.Failure, with no
 * posting step.
 */
package com.seldefen.sdk.core.networking

internal class ConnectTimeoutResultLambda(
    private val callback: ((Result<Any?>) -> Unit),
    private val apiException: ApiException,
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(apiException))
    }
}
