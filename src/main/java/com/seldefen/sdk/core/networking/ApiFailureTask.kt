package com.seldefen.sdk.core.networking

/**
 * ResultBlock - next callback to be triggered
 * ApiException - api exception to be delivered
 * */
internal class ApiFailureTask(private val callback: ResultBlock, private val error: ApiException): () -> Unit {
    /**
     * Delivery is posted to the UI thread rather than run inline.
     */
    override fun invoke() {
        Runnable {
            callback(Result.Failure(error))
        }.postToUiThread()
    }
}
