/*
 * Runnable that tells LoadingResults that loading has finished for the given result callback.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class TrackingDoneRunnable(
    private val resultCallback: (Result<Any?>) -> Unit
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, resultCallback)
    }
}
