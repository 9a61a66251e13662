package com.seldefen.sdk.core.networking

import com.seldefen.sdk.data.models.networking.InitializeResponse

/**
 * Delivers a finished loading status followed by a success status for an
 * initialize request, storing the returned access token.
 * Meant to be run as a [Runnable] via [run].
 *
 * @param value initializeResponse
 * @param onResult completion
 *
 * @suppress
 * */
internal class InitializeSuccessTask(
    private val value: InitializeResponse?,
    private val onResult: ((Result<InitializeResponse?>) -> Unit)
): Runnable {

    /**
     * To be used in conjunction with a [Runnable] handler.
     * */
    override fun run() {
        // Report that loading has finished
        val loading: Result<InitializeResponse?> = Result.Loading(false)
        if (loading is Result.Success) {
            val data = loading.data as InitializeResponse?
            if (data != null) {
                ServiceClient.token = data.token.accessToken
            }
        }
        // Loading(false) goes out first, so the caller ends its loading state before it handles
        // the result.
        onResult(loading)
        // Deliver the success and keep its access token
        val success = Result.Success(value)
        // The token is stored before onResult runs, so a success handler already sees it. A null
        // response leaves the previous token in place.
        val data = success.data
        if (data != null) {
            ServiceClient.token = data.token.accessToken
        }
        onResult(success)
    }
}
