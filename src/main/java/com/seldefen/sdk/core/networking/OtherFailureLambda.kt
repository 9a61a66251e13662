/*
 * Hands a stored ApiException to the products callback as a Result.Failure, calling it directly
 * without posting to the UI thread.
 */
package com.seldefen.sdk.core.networking

class OtherFailureLambda(
    private val callback: (Result<ProductsListResponse?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        callback.invoke(Result.Failure(error))
    }
}
