/*
 * This block is built in WorkflowIoFailureTask's fallback branch; invoking it calls callback with
 * Result.Failure directly.
 */
package com.seldefen.sdk.core.networking

internal class WorkflowOtherErrorLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val error: ApiException
) : () -> Unit {

    override fun invoke() {
        callback(Result.Failure(error))
    }
}
