package com.seldefen.sdk.core.networking

/**
 * Posts the ApiError description to the UI
 */
internal class ApiErrorResultRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException
) : Runnable {

    /**
     * Delivers the error as Result.Failure without changing the loading state.
     */
    override fun run() {
        callback(Result.Failure(apiException))
    }
}
