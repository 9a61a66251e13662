package com.seldefen.sdk.core.networking

import android.content.Context

/**
 * Every failed call passes through here before its listener hears of it. The backend's own calls
 * pass no context.
 */
class ApiErrorLoggingPipe(private val context: Context?) {
    fun wrap(exception: ApiException, block: () -> Unit) {
        block()
    }
}
