/*
 * When invoked, passes the stored ApiException to the callback wrapped in Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class DeliverFailureLambda1<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(exception))
    }
}
