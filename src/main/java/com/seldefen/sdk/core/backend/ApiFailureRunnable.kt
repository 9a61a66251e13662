/*
 * Runnable that hands the stored ApiException to onResult as Result.Failure when run, and does
 * nothing else.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

class ApiFailureRunnable(
    private val onResult: (Result<Any?>) -> Unit,
    private val error: ApiException
) : Runnable {

    override fun run() {
        onResult(Result.Failure(error))
    }
}
