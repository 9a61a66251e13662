/*
 * When invoked, hands onResult a Result.Failure of the stored ApiException via postToUiThread.
 */
package com.seldefen.sdk.core.networking

class ErrorPost(
    private val onResult: (Result<Any?>) -> Unit?,
    private val error: ApiException
) : () -> Unit{
    override fun invoke() {
        postToUiThread { onResult(Result.Failure(error)) }
    }

}
