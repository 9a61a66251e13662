/*
 * Invoking it posts a PutWrappedFailureTask via postToUiThread, which delivers the stored failure
 * to the callback.
 */
package com.seldefen.sdk.core.networking

class PutWrappedFailureCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException,
) : () -> Unit {

    override fun invoke() {
        postToUiThread(PutWrappedFailureTask(callback, error))
    }
}
