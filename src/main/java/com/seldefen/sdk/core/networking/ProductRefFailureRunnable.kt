/*
 * Runs as a posted Runnable and hands the stored ApiException to the products callback as a
 * Result.Failure.
 */
package com.seldefen.sdk.core.networking

class ProductRefFailureRunnable(
    private val callback: (Result<ProductsListResponse?>) -> Unit,
    private val error: ApiException
) : Runnable {

    override fun run() {
        callback.invoke(Result.Failure(error))
    }
}
