/*
 * Invoking it posts a PutCaughtFailureTask via postToUiThread to deliver the stored failure.
 */
package com.seldefen.sdk.core.networking

class PutCaughtFailureCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit{

    override fun invoke() {
        postToUiThread(PutCaughtFailureTask(callback, error))
    }
}
