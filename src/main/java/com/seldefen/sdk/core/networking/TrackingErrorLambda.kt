/*
 * Function object that posts a Result.Failure carrying the stored error to the UI thread.
 */
package com.seldefen.sdk.core.networking

internal class TrackingErrorLambda(
    private val resultCallback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable { resultCallback(Result.Failure(error)) })
    }
}
