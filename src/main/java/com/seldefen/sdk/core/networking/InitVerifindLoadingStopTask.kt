/*
 * Runnable whose only step is telling LoadingResults that loading is false for this callback.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class InitVerifindLoadingStopTask(private val callback: (Result<*>) -> Unit) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
