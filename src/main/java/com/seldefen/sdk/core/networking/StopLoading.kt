/*
 * Running it emits a loading value of false to the callback through LoadingResults.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

internal class StopLoading(
    private val callback: (Result<Any?>) -> Unit
)
: Runnable
{
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
