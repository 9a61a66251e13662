package com.seldefen.sdk.core.networking

import com.seldefen.sdk.data.models.networking.InitializeResponse

/**
 * Posts a final failure status for an initialize request to the UI thread.
 * Meant to be used as a lambda via [invoke].
 *
 * @param e apiException
 * @param onResult completion
 *
 * @suppress
 * */
internal class InitializeFinalFailureLambda(
    private val e: ApiException,
    private val onResult: (Result<InitializeResponse?>) -> Unit
): () -> Unit {

    /**
     * To be used in conjunction with a [() -> Unit] handler.
     * */
    override fun invoke() {

        // Like the other failure lambdas, this posts to the UI thread; onResult runs there,
        // possibly after invoke has already returned.
        postToUiThread {
            // Deliver the failure
            val failure: Result<InitializeResponse?> = Result.Failure(e)
            if (failure is Result.Success) {
                val data = failure.data as InitializeResponse?
                if (data != null) {
                    ServiceClient.token = data.token.accessToken
                }
            }
            onResult(failure)
        }
    }
}
