/*
 * Runnable that delivers a Failure with the stored ApiException to the callback.
 */
package com.seldefen.sdk.core.networking

class PutCaughtFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(error))
    }
}
