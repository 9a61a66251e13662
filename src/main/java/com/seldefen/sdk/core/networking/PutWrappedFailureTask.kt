/*
 * Runnable that hands a Failure with the stored ApiException to the callback.
 */
package com.seldefen.sdk.core.networking

class PutWrappedFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(error))
    }
}
