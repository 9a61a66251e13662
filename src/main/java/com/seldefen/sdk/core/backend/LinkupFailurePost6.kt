/*
 * Defers a linkup failure to the UI thread: when invoked, it hands postToUiThread a
 * LinkupFailureUiTask6 carrying the same listener and ApiException.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread

/**
 * Posts the failure to the UI thread.
 */
internal class LinkupFailurePost6(private val listener: (Result<Any?>) -> Unit,
                                         private val error: ApiException) : (() -> Unit) {
    override fun invoke() {
        postToUiThread(LinkupFailureUiTask6(listener, error))
    }
}
