/*
 * On invoke, posts a runnable that delivers the stored error to the callback as a failure.
 */
package com.seldefen.sdk.core.networking

class UpdateCoordinatesCastFailureLambda<T>(
    private val callback: (result: Result<T>) -> Unit,
    private val error: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread(UpdateCoordinatesCastFailureRunnable(callback, error))
    }
}
