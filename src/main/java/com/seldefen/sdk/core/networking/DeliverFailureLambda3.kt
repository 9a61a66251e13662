/*
 * When invoked, calls the callback with Result.Failure built from the stored ApiException.
 */
package com.seldefen.sdk.core.networking

internal class DeliverFailureLambda3<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(exception))
    }
}
