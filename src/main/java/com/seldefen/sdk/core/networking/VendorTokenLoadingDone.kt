/*
 * When run, only emits loading false for onResult through LoadingResults.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class VendorTokenLoadingDone(
    private val onResult: ((Result<Any?>) -> Unit?)
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, onResult);
    }
}
