package com.seldefen.sdk.core.networking

/**
 * ResultBlock - next callback to be called
 * ApiException - api exception to be delivered
 * */
internal class ExceptionFailureTask(
    private val callback: ResultBlock,
    private val error: ApiException
): () -> Unit {
    /**
     * Delivery is posted to the UI thread rather than run on the invoking thread.
     */
    override fun invoke() {
        Runnable {
            callback(Result.Failure(error))
        }.postToUiThread()
    }
}
