/*
 * Runnable that only emits a loading-false state through LoadingResults for onResult. It delivers
 * no Success or Failure value.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults
import com.seldefen.sdk.core.networking.Result

class LoadingDoneRunnable(
    private val onResult: (Result<Any?>) -> Unit
)  : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, onResult)
    }
}
