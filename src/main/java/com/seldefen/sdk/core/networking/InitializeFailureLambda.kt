package com.seldefen.sdk.core.networking

import com.seldefen.sdk.data.models.networking.InitializeResponse

/**
 * Posts a failure status for an initialize request to the UI thread.
 * Meant to be used as a lambda via [invoke].
 *
 * @param e apiException
 * @param onResult completion
 *
 * @suppress
 * */
internal class InitializeFailureLambda(
    private val e: ApiException,
    private val onResult: (Result<InitializeResponse?>) -> Unit
): () -> Unit {

    /**
     * To be used in conjunction with a [() -> Unit] handler.
     * */
    override fun invoke() {

        // Delivery is posted to the UI thread, so onResult runs later, not on the caller's thread,
        // and possibly after invoke returns.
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
