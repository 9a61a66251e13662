/*
 * Invoking it posts a Result.Failure with the held server ApiException to the UI thread for the
 * caller.
 */
package com.seldefen.sdk.core.networking

/**
 * On FETCH SERVER ERROR handler
 *
 */
internal class IdMatchEnrolmentServerError(
    private val onResult: (result: Result<Any?>) -> Unit,
    private val error: ApiException
) : (() -> Unit) {

    override fun invoke() {
        postToUiThread {
            onResult(Result.Failure(error))
        }
    }
}
