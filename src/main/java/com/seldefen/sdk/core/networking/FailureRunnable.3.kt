/*
 * Calls the callback with Result.Failure of the stored ApiException when run.
 */
package com.seldefen.sdk.core.networking

class FailureRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val apiError: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(apiError))
    }
}
