/*
 * This is a no-argument function that, when invoked, posts a Failure with the fixed error to the
 * callback.
 */
package com.seldefen.sdk.core.networking

class WorkFlowErrorDispatch(
    val callback: (Result<Any?>) -> Unit,
    val error: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(Runnable {
            callback(Result.Failure(error))
        })
    }
}
