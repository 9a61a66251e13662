/*
 * When invoked, posts a Result.Failure carrying the held ApiException to the UI thread for the
 * caller.
 */
package com.seldefen.sdk.core.networking

/**
 * On FETCH API ERROR handler
 *
 */
internal class IdMatchEnrolmentApiError(
    private val onResult: (result: Result<Any?>) -> Unit,
    private val error: ApiException
) : (() -> Unit) {

    override fun invoke() {
        postToUiThread {
            onResult(Result.Failure(error))
        }
    }
}
