/*
 * When run, hands the stored ApiException to the callback as Result.Failure.
 */
package com.seldefen.sdk.core.networking

class UpdateCoordinatesCastFailureRunnable<T>(
    private val callback: (result: Result<T>) -> Unit,
    private val error: ApiException
) : Runnable {
    override fun run() {
        callback(Result.Failure(error))
    }
}
