package com.seldefen.sdk.core.networking

import android.content.Context
import com.seldefen.sdk.core.backend.actions.BackendApiErrorLogAction

/**
 * Every failed call passes through here before its listener hears of it: the failure is reported
 * to the SDK backend. The backend's own calls pass no context, so their failures are not reported.
 */
class ApiErrorLoggingPipe(private val context: Context?) {
    fun wrap(exception: ApiException, block: () -> Unit) {
        context?.let { BackendApiErrorLogAction(it).logApiError(exception) }
        block()
    }
}
