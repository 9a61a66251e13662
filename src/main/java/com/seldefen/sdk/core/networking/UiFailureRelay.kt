/*
 * Gives the listener Result.Failure with its stored exception, from a posted Runnable.
 */
package com.seldefen.sdk.core.networking

internal class UiFailureRelay<T : Any>(
    private val listener: (Result<T>) -> Unit,
    private val e: ApiException
) {

    fun postToUiThread() {
        postToUiThread(Runnable { listener(Result.Failure(e)) })
    }
}
