/*
 * Invoking it does not call the handler itself; it hands a FailureTask carrying the same handler
 * and error to postToUiThread.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread

internal class FailureAction(private val resultHandler: (Result<Any?>) -> Unit,
                             private val error: ApiException,
) : () -> Unit {

    override operator fun invoke() {
        postToUiThread(FailureTask(resultHandler, error))
    }

}
