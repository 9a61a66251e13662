/*
 * Runnable that only hides the loading indicator for the callback and delivers no result.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults

internal class LoadTermsEmptyTask(
    val callback: Outcome
): Runnable {
    override fun run() {
        // Hide Loading
        LoadingResults.emitLoading(false, callback)
    }
}
