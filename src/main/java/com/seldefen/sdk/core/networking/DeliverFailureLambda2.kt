/*
 * Invoking it delivers the stored ApiException to the callback as a Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class DeliverFailureLambda2<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(exception))
    }
}
