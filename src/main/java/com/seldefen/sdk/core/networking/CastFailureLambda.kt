/*
 * When invoked, schedules CastFailureRunnable through postToUiThread instead of calling the
 * callback directly.
 */
package com.seldefen.sdk.core.networking

class CastFailureLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val apiError: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(CastFailureRunnable(callback, apiError))
    }

}
