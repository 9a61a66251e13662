package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.Result
import loading.emitLoading

/**
 * Only ends loading. The outcome is delivered separately.
 */
internal class SdkDoneRunnable(
    private val callback: (Result<Any?>) -> Unit
) : Runnable {

    override fun run() {
        emitLoading(false, callback)
    }
}
