/*
 * Calls callback with Result.Failure of its ApiException on the invoking thread; SdkEventRunnable
 * uses it for SocketTimeoutException.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

internal class SdkSocketFailure(
    private val callback: (Result<Any?>) -> Unit,
    private val exception: ApiException
) : () -> Unit {

    override fun invoke() {
        callback(Result.Failure(exception))
    }
}
