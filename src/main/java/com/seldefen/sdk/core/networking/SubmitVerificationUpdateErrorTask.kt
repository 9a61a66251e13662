/*
 * Deferred action: invoking it posts a Runnable to the UI thread that delivers the stored
 * ApiException as Result.Failure.
 */
package com.seldefen.sdk.core.networking

class SubmitVerificationUpdateErrorTask<T>(private val callback: (Result<T>) -> Unit, private val error: ApiException) : () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable { callback(Result.Failure(error)) })
    }
}
