/*
 * Wraps an ApiException as a no-argument function: invoking it or calling deliver posts an
 * ApiFailureRunnable with postToUiThread instead of calling onResult directly.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread

class ApiFailureLambda(
    private val onResult: (Result<Any?>) -> Unit,
    private val error: ApiException
) :  () -> Unit {

    override fun invoke() {
        deliver()
    }

    fun deliver() {
        postToUiThread(ApiFailureRunnable(onResult, error))
    }
}
