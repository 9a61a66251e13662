/*
 * EnqueueFailureRunnable uses this for unresolved hosts; invoking it hands the callback
 * Result.Failure directly.
 */
package com.seldefen.sdk.core.networking

internal class HostUnresolvedResultLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(apiException))
    }
}
