/*
 * Invoking it posts a PutParseFailureTask via postToUiThread, which then delivers the stored
 * failure.
 */
package com.seldefen.sdk.core.networking

class PutParseFailureCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit{

    override fun invoke() {
        postToUiThread(PutParseFailureTask(callback, error))
    }
}
