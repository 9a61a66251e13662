/*
 * Invoking it hands the callback a Result.Failure holding the stored ApiException.
 */
package com.seldefen.sdk.core.networking

internal class DeliverFailureLambda4<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(exception))
    }
}
