package com.seldefen.sdk.core.networking

import com.seldefen.sdk.data.models.networking.InitializeResponse

/**
 * Posts a failure status for an initialize request to the UI thread.
 * Meant to be used as a lambda via [invoke].
 *
 * @param ref apiException
 * @param onResult completion
 *
 * @suppress
 * */
internal class InitializeRefFailureLambda(
    private val ref: ApiException,
    private val onResult: ((Result<InitializeResponse?>) -> Unit)
): () -> Unit {

    /**
     * To be used in conjunction with a [() -> Unit] handler.
     * */
    override fun invoke() {

        // The failure reaches onResult on the UI thread, not the thread that calls invoke, so it
        // may arrive after invoke has returned.
        postToUiThread {
            // Deliver the failure
            val failure: Result<InitializeResponse?> = Result.Failure(ref)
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
