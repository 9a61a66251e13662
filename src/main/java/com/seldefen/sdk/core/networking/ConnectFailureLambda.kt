/*
 * Hands a stored ApiException to the products callback as a Result.Failure, calling it directly on
 * whatever thread invokes this lambda.
 */
package com.seldefen.sdk.core.networking

class ConnectFailureLambda(
    private val callback: (Result<ProductsListResponse?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        callback.invoke(Result.Failure(error))
    }
}
