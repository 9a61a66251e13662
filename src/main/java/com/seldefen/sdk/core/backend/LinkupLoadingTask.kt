/*
 * Runnable whose only effect is telling the listener that loading has ended, through
 * LoadingResults.emitLoading(false, listener).
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.Result
import app.network.util.LoadingResults

internal class LinkupLoadingTask(private val listener: (Result<Any?>) -> Unit) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, listener)
    }
}
