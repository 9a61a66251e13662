/*
 * Invoking it posts a Runnable via postToUiThread that delivers the stored ApiException as
 * Result.Failure.
 */
package com.seldefen.sdk.core.networking

internal class ErrorFailurePost(
    private val callback: (Result<Any?>) -> Unit,
    private val errorMappingThatCausedTheChange: ApiException
) : Function0<Unit> {

    override fun invoke() {
        postToUiThread(Runnable { callback(Result.Failure(errorMappingThatCausedTheChange)) })
    }
}
