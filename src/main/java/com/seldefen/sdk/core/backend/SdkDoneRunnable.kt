/*
 * Runnable whose only step is LoadingResults.emitLoading(false, callback); it delivers no Result
 * to callback.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults

import com.seldefen.sdk.core.networking.Result

internal class SdkDoneRunnable(
    private val callback: (Result<Any?>) -> Unit
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
