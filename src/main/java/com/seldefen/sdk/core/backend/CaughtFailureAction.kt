/*
 * When invoked, wraps the stored ApiException in a CaughtFailureTask and hands it to
 * postToUiThread, so the handler runs from the posted task rather than inside invoke.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.core.networking.Result

internal class CaughtFailureAction(private val resultHandler: (Result<Any?>) -> Unit,
                                   private val error: ApiException,
) : () -> Unit {

    override operator fun invoke() {
        postToUiThread(CaughtFailureTask(resultHandler, error))
    }
}
