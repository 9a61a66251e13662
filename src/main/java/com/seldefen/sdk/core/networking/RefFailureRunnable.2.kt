/*
 * When run, hands the callback a Result.Failure wrapping the stored ApiException.
 */
package com.seldefen.sdk.core.networking

internal class RefFailureValueRunnable<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
    ) : Runnable {
    override fun run() {
        callback(Result.Failure(exception))
    }
}
