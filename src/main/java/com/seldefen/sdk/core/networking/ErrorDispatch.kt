/*
 * When invoked, posts onResult with the stored ApiException wrapped as Result.Failure.
 */
package com.seldefen.sdk.core.networking

class ErrorDispatch(
    private val onResult: (Result<Any?>) -> Unit?,
    private val error: ApiException
) : () -> Unit{
    override fun invoke() {
        postToUiThread { onResult(Result.Failure(error)) }
    }

}
