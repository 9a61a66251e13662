package com.seldefen.sdk.core.networking

import loading.loadingCmd

internal class SubmitSuccessTask<T>(
    private val callback: (Result<T>) -> Unit,
    private val value: T?
) : Runnable {
    /**
     * Loading is switched off before the value, which may be null, is delivered.
     */
    override fun run() {
        loadingCmd(false, callback)
        callback(Result.Success<T>(value))
    }
}
