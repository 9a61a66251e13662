/*
 * Runnable that passes its stored ApiException to callback as Result.Failure, with no loading
 * signal emitted before it.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

internal class SdkRefFailureRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val apiException: ApiException
) : Runnable {
    override fun run() {
        callback(Result.Failure(apiException))
    }
}
