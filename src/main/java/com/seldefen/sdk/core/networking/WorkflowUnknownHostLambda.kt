/*
 * This block is built for unresolved hosts; invoking it calls callback with Result.Failure(error)
 * directly, without posting.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowUnknownHostLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        callback(Result.Failure(error))
    }
}
