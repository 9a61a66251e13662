package com.seldefen.sdk.core.networking

import loading.emitLoading

/**
 * Only clears loading. No result is delivered from here.
 */
internal class CreateConnectSessionNotSuccessfulRunnable(
    val callback: (Result<Any?>) -> Unit
) : Runnable {
    override fun run() {
        emitLoading(false, callback)
    }
}
