/*
 * Runs as a follow-up function and posts the stored ApiException to the callback as Result.Failure
 * on the UI thread.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread

internal class LoadTermsPostFailureAltFn(
    val callback: Outcome,
    val error: ApiException
): () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable {
            callback(Result.Failure(error))
        })
    }
}
