/*
 * Posted to end the products loading state through LoadingResults, without delivering any result
 * or failure to the callback.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class ProductLoadingDoneRunnable(
    private val callback: (Result<ProductsListResponse?>) -> Unit
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
