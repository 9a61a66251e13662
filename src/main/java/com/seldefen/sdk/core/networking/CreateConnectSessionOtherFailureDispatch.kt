/*
 * Reports an unclassified session I/O error straight to the callback when invoked.
 */
package com.seldefen.sdk.core.networking

internal class CreateConnectSessionOtherFailureDispatch(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
