/*
 * When invoked, passes postToUiThread a FailureRunnable that later delivers the stored exception
 * as Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class FailureLambda<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
    ) : () -> Unit {
    override fun invoke() {
        postToUiThread(FailureRunnable(callback, exception))
    }
}
