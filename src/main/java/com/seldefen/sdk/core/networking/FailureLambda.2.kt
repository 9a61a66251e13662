/*
 * When invoked, hands a FailureRunnable with the same callback and error to postToUiThread.
 */
package com.seldefen.sdk.core.networking

class FailureLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val apiError: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(FailureRunnable(callback, apiError))
    }

}
