/*
 * When invoked, it posts the failure to the UI thread through ProductFallbackFailureRunnable
 * instead of calling the callback itself.
 */
package com.seldefen.sdk.core.networking

class ProductFallbackFailureLambda(
    private val callback: (Result<ProductsListResponse?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(ProductFallbackFailureRunnable(callback, error))
    }
}
