/*
 * This block is built for socket timeouts; invoking it calls callback with Result.Failure(error)
 * directly, without posting.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowSocketTimeoutLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        callback(Result.Failure(error))
    }
}
