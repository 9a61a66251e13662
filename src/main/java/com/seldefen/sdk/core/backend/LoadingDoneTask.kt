/*
 * Runnable that only emits loading=false for the handler; LogApiErrorCallback posts it before
 * handling an unsuccessful response.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults

import com.seldefen.sdk.core.networking.Result

internal class LoadingDoneTask(private val resultHandler: (Result<Any?>) -> Unit,
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, resultHandler)
    }
}
