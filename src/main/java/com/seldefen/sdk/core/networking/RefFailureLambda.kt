/*
 * When invoked, passes postToUiThread a RefFailureValueRunnable that later delivers the stored
 * exception as Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class RefFailureLambda<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
    ) : () -> Unit {
    override fun invoke() {
        postToUiThread(RefFailureValueRunnable(callback, exception))
    }
}
