/*
 * Runnable that passes its stored ApiException to callback as Result.Failure; it emits no loading
 * signal of its own.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

internal class SdkCastFailureRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val exception: ApiException
) : Runnable {
    override fun run() {
        callback(Result.Failure(exception))
    }
}
