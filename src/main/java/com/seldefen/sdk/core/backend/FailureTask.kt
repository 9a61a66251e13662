/*
 * Runnable that passes the stored ApiException to the result handler as Result.Failure when run.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

internal class FailureTask(
    private val resultHandler: (Result<Any?>) -> Unit,
    private val error: ApiException,) : Runnable {

    override fun run() {
        resultHandler.invoke(Result.Failure(error))
    }
}
