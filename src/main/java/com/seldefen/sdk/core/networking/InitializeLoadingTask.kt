package com.seldefen.sdk.core.networking

import com.seldefen.sdk.data.models.networking.InitializeResponse

/**
 * Delivers a finished loading status for an initialize request.
 * Meant to be run as a [Runnable] via [run].
 *
 * @suppress
 * */
internal class InitializeLoadingTask(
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
        // Only Loading(false) is sent. This task never delivers a success or a failure.
        onResult(loading)
    }
}
