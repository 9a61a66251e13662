package com.seldefen.sdk.core.networking

import loading.loadingCmd

/**
 * Only switches loading off and never invokes the callback with a result.
 */
internal class SubmitLoadingOffTask<T>(
    private val callback: (Result<T>) -> Unit
) : Runnable {
    override fun run() {
        loadingCmd(false, callback)
    }
}
