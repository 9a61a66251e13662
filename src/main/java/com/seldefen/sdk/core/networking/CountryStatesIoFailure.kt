/*
 * Runs the failure path for a call that ended in an IOException and maps the exception type to an
 * ApiException. Loading is switched off first. Unresolved hosts, connect failures and socket
 * timeouts each get a fixed code and message, while any other IOException becomes a server error.
 * Every branch attaches the request info and hands the error to the pipe with a lambda that
 * delivers Result.Failure to the callback, and makeCancellation runs last.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class CountryStatesIoFailure(
    private val callback: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
): Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        // The three named types are checked in this order, and anything else, including a plain
        // IOException, falls through to the else branch.
        when (error) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val apiError = ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later."
                )
                apiError.requestInfo = info
                pipe.wrap((apiError), { callback(Result.Failure(apiError)) })
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                // The exception's own message is used when present, and a null message falls back
                // to a fixed placeholder text.
                val apiError = ApiException(
                    5041,
                    error.message ?: "(connect timeout) Unknown error",
                    "Connect Timeout. Please check your connection or try again later."
                )
                apiError.requestInfo = info
                pipe.wrap((apiError), { callback(Result.Failure(apiError)) })
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)
                val apiError = ApiException(
                    5042,
                    error.message ?: "(socket timeout) Unknown error",
                    "Socket Timeout. Please check your connection or try again later."
                )
                apiError.requestInfo = info
                pipe.wrap((apiError), { callback(Result.Failure(apiError)) })
            }
            else -> {
                // Fall back to a server error when the failure is not already an ApiException
                val exception = try {
                    error as ApiException
                } catch (e: Exception) {
                    ApiException.fromException(error).apply { serverError = true }
                }
                exception.requestInfo = info
                pipe.wrap((exception), { callback(Result.Failure(exception)) })
            }
        }
        // This runs after whichever branch was taken, once the error has been passed to the pipe.
        makeCancellation(call)
    }
}
