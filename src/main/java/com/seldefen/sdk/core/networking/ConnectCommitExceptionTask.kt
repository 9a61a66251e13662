/*
 * Runnable that passes the stored ApiException to the callback as Result.Failure, with no loading
 * update.
 */
package com.seldefen.sdk.core.networking

internal class ConnectCommitExceptionTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Runnable {
    override fun run() {
        callback(Result.Failure(error))
    }
}
