/*
 * Hands an unresolved-host ApiException to the products callback as a Result.Failure, calling it
 * directly on the invoking thread.
 */
package com.seldefen.sdk.core.networking

class UnknownHostFailureLambda(
    private val callback: (Result<ProductsListResponse?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        callback.invoke(Result.Failure(error))
    }
}
