/*
 * This block is built for connect timeouts; invoking it calls callback with Result.Failure(error)
 * directly, without posting.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowConnectTimeoutLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        callback(Result.Failure(error))
    }
}
