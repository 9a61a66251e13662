/*
 * Handles a transport-level IOException for a workflow request. It stops loading and turns the
 * error into an ApiException carrying the request info. It then hands that exception to the
 * logging pipe, with a lambda that reports Result.Failure to the callback, and finally calls
 * makeCancellation on the call. Unresolvable hosts, connect failures and socket timeouts each get
 * their own fixed code and message; any other IOException is converted and flagged as a server
 * error.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

internal class WorkflowIoFailure(
    private val callback: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo,
) : Runnable {

    override fun run() {
        // Loading is switched off first, before the error is classified and reported.
        LoadingResults.emitLoading(false, callback)

        when (error) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val apiException = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
                apiException.requestInfo = info
                pipe.wrap(apiException) { callback(Result.Failure(apiException)) }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                // The exception's own message is kept when present, with a fixed fallback when it
                // is null.
                val apiException = ApiException(5041, error.message ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.")
                apiException.requestInfo = info
                pipe.wrap(apiException) { callback(Result.Failure(apiException)) }
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)
                val apiException = ApiException(5042, error.message ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.")
                apiException.requestInfo = info
                pipe.wrap(apiException) { callback(Result.Failure(apiException)) }
            }
            else -> {
                // The cast succeeds only when the IOException is itself an ApiException; otherwise
                // it is caught, and fromException builds one with serverError set.
                val apiException = try {
                    error as ApiException
                } catch (e: Exception) {
                    ApiException.fromException(error).apply { serverError = true }
                }
                apiException.requestInfo = info
                pipe.wrap(apiException) { callback(Result.Failure(apiException)) }
            }
        }
        // Runs once after whichever branch reported the error.
        makeCancellation(call)
    }
}
