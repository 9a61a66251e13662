/*
 * Function object that, when invoked, posts an SdkRefFailureRunnable carrying the same callback
 * and exception through postToUiThread rather than calling callback directly.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread

internal class SdkRefFailureLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(
            SdkRefFailureRunnable(callback, apiException)
        )
    }
}
