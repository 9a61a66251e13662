/*
 * Delivers the stored error to the callback as a failure result when run.
 */
package com.seldefen.sdk.core.networking

internal class ConnectLoginResponseErrorRunnable(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : Runnable {
    override fun run() {
        callback(Result.Failure(error))
    }
}
