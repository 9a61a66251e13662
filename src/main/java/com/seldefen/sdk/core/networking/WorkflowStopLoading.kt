/*
 * Runnable that only switches the loading state off for the callback.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class WorkflowStopLoading(
    private val callback: (Result<Any?>) -> Unit,
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
