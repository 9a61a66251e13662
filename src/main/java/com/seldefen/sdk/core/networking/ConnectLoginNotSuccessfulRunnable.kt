package com.seldefen.sdk.core.networking

import loading.emitLoading

/**
 * Only clears loading. The error result, if any, is delivered separately.
 */
internal class ConnectLoginNotSuccessfulRunnable(
    val callback: (Result<Any?>) -> Unit
) : Runnable {
    override fun run() {
        emitLoading(false, callback)
    }
}
