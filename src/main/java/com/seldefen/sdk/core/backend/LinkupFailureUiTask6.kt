/*
 * Runnable that, when run, calls the listener once with Result.Failure wrapping the stored
 * ApiException, without any loading update.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

internal class LinkupFailureUiTask6(private val listener: (Result<Any?>) -> Unit,
                                           private val error: ApiException) : Runnable {
    override fun run() {
        listener(Result.Failure(error))
    }
}
