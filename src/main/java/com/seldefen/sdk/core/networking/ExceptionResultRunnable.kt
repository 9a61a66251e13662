package com.seldefen.sdk.core.networking

/**
 * Posts the exception description to the UI
 */
internal class ExceptionResultRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException
) : Runnable {

    /**
     * Delivers the exception as Result.Failure without changing the loading state.
     */
    override fun run() {
        callback(Result.Failure(apiException))
    }
}
