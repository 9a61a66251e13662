/*
 * When invoked, passes postToUiThread an ErrorFailureRunnable that later delivers the stored
 * exception as Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class ErrorFailureLambda<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(ErrorFailureRunnable(callback , exception))
    }
}
