/*
 * Used for PutFailureTask's fallback case; invoking it calls the callback directly with a Failure.
 */
package com.seldefen.sdk.core.networking

class PutFailureCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException,
) : () -> Unit {

    override fun invoke() {
        callback(Result.Failure(error))
    }
}
