/*
 * When invoked, posts a Result.Failure of the held ApiException to the UI thread and leaves
 * loading state untouched.
 */
package com.seldefen.sdk.core.networking

/**
 * On FALLBACK ERROR handler
 *
 */
internal class IdMatchEnrolmentFallbackError(
    private val onResult: (result: Result<Any?>) -> Unit,
    private val error: ApiException
) : (() -> Unit) {

    override fun invoke() {
        postToUiThread {
            onResult(Result.Failure(error))
        }
    }
}
