/*
 * When run, calls the callback with Result.Failure holding the stored ApiException.
 */
package com.seldefen.sdk.core.networking

internal class FailureRunnable<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: ApiException
    ) : Runnable {
    override fun run() {
        callback(Result.Failure(exception))
    }
}
