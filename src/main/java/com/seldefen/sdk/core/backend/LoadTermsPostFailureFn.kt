/*
 * When invoked, posts a Runnable to the UI thread that delivers the fixed ApiException as
 * Result.Failure.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread

internal class LoadTermsPostFailureFn(
    val callback: Outcome,
    val error: ApiException
): () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable {
            callback(Result.Failure(error))
        })
    }
}
