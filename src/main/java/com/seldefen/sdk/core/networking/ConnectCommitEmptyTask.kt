/*
 * Runnable that only calls LoadingResults.emitLoading with false for the callback and sends no
 * result.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class ConnectCommitEmptyTask(
    private val callback: (Result<Any?>) -> Unit
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
