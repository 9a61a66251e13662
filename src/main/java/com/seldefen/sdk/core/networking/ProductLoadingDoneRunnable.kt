package com.seldefen.sdk.core.networking

import loading.LoadingEmitter

class ProductLoadingDoneRunnable(
    private val callback: (Result<ProductsListResponse?>) -> Unit
) : Runnable {

    /**
     * Only stops loading; callback never receives a Result here.
     */
    override fun run() {
        LoadingEmitter.emitLoading(false, callback)
    }
}
