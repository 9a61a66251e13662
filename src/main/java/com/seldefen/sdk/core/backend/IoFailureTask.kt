/*
 * Converts an IOException from a failed call into an ApiException and routes it to the result
 * handler. After clearing the loading state it branches on the exception type. Each branch builds
 * an ApiException with its own code, attaches the call's RequestInfo, and hands it to pipe.wrap
 * with a matching failure action. After that, call.makeCancellation() runs.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.makeCancellation
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

internal class IoFailureTask(
    private val resultHandler: (Result<Any?>) -> Unit,
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val requestInfo: RequestInfo,
) : Runnable {

    override fun run() {
        // Emits loading=false for this handler first, ahead of whichever failure branch runs
        // below.
        LoadingResults.emitLoading(false, resultHandler)
        // None of UnknownHostException, ConnectException and SocketTimeoutException subclasses
        // another, so branch order does not change which one matches; any other IOException falls
        // to else.
        when(exception) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val apiException = ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later.")
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, UnknownHostFailureAction(resultHandler, apiException))
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(exception.message, exception)
                // When the exception has no message, a fixed fallback text is used in its place.
                val apiException = ApiException(
                    5041,
                    exception.message ?: "(connect timeout) Unknown error",
                    "Connect Timeout. Please check your connection or try again later."
                )
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, ConnectFailureAction(resultHandler, apiException))
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(exception.message, exception)
                val apiException = ApiException(
                    5042,
                    exception.message ?: "(socket timeout) Unknown error",
                    "Socket Timeout. Please check your connection or try again later."
                )
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, SocketTimeoutFailureAction(resultHandler, apiException))
            }
            else -> {
                var apiException: ApiException
                // If the IOException is already an ApiException it is reused with its existing
                // fields; otherwise the cast throws, and the catch builds one from the exception
                // and flags it as a server error.
                try {
                    apiException = exception as ApiException
                } catch (e: Exception) {
                    apiException = ApiException.fromException(exception)
                    apiException.serverError = true
                }
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, GenericFailureAction(resultHandler, apiException))
            }
        }
        call.makeCancellation()
    }
}
