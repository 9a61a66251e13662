/*
 * Runnable that hands the stored ApiException to the callback as Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class ConnectCommitLocalExceptionTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Runnable {
    override fun run() {
        callback(Result.Failure(error))
    }
}
