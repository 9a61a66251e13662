/*
 * Runnable that passes the stored ApiException to the callback as Result.Failure when run.
 */
package com.seldefen.sdk.core.networking

class ErrorRunnable(val callback: (Result<Any>) -> Unit, val error: ApiException) : Runnable {
    override fun run() {
        callback(Result.Failure(error))
    }
}
