/*
 * Clears the products loading state first and then delivers the parsed list, which may be null, as
 * Result.Success. The callback therefore sees loading end before the result arrives.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class ProductSuccessRunnable(
    private val callback: (Result<ProductsListResponse?>) -> Unit,
    private val value: ProductsListResponse?
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
