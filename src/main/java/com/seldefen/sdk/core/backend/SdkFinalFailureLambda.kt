/*
 * Function object that, when invoked, posts an SdkFinalFailureRunnable carrying the same callback
 * and exception through postToUiThread rather than calling callback directly.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread

internal class SdkFinalFailureLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val exception: ApiException
) : () -> Unit {

    override fun invoke() {
        postToUiThread(
            SdkFinalFailureRunnable(callback, exception)
        )
    }
}
