/*
 * When invoked, posts the stored ApiException to onResult as Result.Failure.
 */
package com.seldefen.sdk.core.networking

class ResultErrorPost(
    private val onResult: (Result<Any?>) -> Unit?,
    private val error: ApiException
) : () -> Unit{
    override fun invoke() {
        postToUiThread { onResult(Result.Failure(error)) }
    }

}
