/*
 * Posts Result.Failure with the stored error to the UI thread; this callback accepts nullable T.
 */
package com.seldefen.sdk.core.networking

class SubmitVerificationUpdateLateFailureTask<T>(private val callback: (Result<T?>) -> Unit, private val error: ApiException) : () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable { callback(Result.Failure(error)) })
    }
}
