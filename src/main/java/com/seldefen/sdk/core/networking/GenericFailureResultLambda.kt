/*
 * When invoked, passes the stored ApiException directly to the callback as Result.Failure, without
 * posting elsewhere.
 */
package com.seldefen.sdk.core.networking

internal class GenericFailureResultLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(apiException))
    }
}
