/*
 * Wraps one Result as a no-argument function for _debug. When invoked, it writes a failure's
 * exception message to the backend logcat channel and ignores every other result.
 */
package com.seldefen.sdk.core.backend.actions

import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import com.seldefen.sdk.ui.backendLogcat

internal class ResultDebugLogger(private val result: Result<DrySuccessResponse?>) : () -> Unit {

    override fun invoke() {
        if (result is Result.Failure) {
            backendLogcat
                .logger()
                .channel("BackendApiErrorLogAction")
                .scope("logApiError() <FAIL>")
                .debug(result.exception.message.toString())
        }
    }
}
