/*
 * Running it emits loading false first, then delivers the stored value to the callback as
 * Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class SuccessDelivery(
    private val callback: (Result<Any?>) -> Unit,
    private val value: Any?
)
: Runnable
{
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        callback(Result.Success(value))
    }
}
