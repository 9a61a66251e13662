/*
 * When invoked, passes the stored ApiException to the callback directly as Result.Failure.
 */
package com.seldefen.sdk.core.networking

class UpdateCoordinatesFailureLambda1<T>(
    private val callback: (result: Result<T>) -> Unit,
    private val error: ApiException
) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
