/*
 * Function used by IoFailureRunnable's fallback branch: invoking it calls onResult with the stored
 * ApiException as Result.Failure on the invoking thread, without posting.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

class ServerErrorFailureLambda(
    private val onResult: (Result<Any?>) -> Unit,
    private val error: ApiException
)  : () -> Unit {

    override fun invoke() {
        deliver()
    }

    fun deliver() {
        onResult(Result.Failure(error))
    }
}
