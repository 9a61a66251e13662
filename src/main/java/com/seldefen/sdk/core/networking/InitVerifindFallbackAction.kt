/*
 * Holds an ApiException and, when invoked, posts it to the callback as a Result.Failure through
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

internal class InitVerifindFallbackAction(
    private val callback: (Result<*>) -> Unit,
    private val e: ApiException
) : () -> Unit {
    override fun invoke() {
        postToUiThread {
            callback.invoke(Result.Failure(exception = e))//Main thread!
        }
    }
}
