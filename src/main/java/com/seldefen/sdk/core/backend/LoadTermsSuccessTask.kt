/*
 * Runnable that hides loading for the callback first, then delivers the value, which may be null,
 * as Result.Success.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults
import com.seldefen.sdk.core.networking.Result

internal class LoadTermsSuccessTask(
    val callback: Outcome,
    val value: Any?
): Runnable {
    override fun run() {
        // Hide Loading
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
