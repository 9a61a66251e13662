/*
 * Converts a network IOException into an ApiException tagged with the request info and delivers it
 * as Result.Failure through pipe.wrap. Loading is switched off first, and makeCancellation(call)
 * runs last.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import okhttp3.Call
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class RequestFailureRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {

    override fun run() {
        // Called before the when, so loading stops in every branch, each of which then reports a
        // failure.
        LoadingResults.emitLoading(false, callback)
        // Each known transport error gets its own code: an unresolved host gets 4044, a connection
        // failure 5041 and a socket timeout 5042. These three exception types do not inherit from
        // one another, so branch order does not change the outcome.
        when (error) {

            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val apiException = ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later."
                )
                apiException.requestInfo = info
                pipe.wrap(apiException) {
                    callback(Result.Failure(apiException))
                }
            }

            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                val apiException = ApiException(
                    5041,
                    error.message ?: "(connect timeout) Unknown error",
                    "Connect Timeout. Please check your connection or try again later."
                )
                apiException.requestInfo = info
                pipe.wrap(apiException) {
                    callback(Result.Failure(apiException))
                }
            }

            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)
                val apiException = ApiException(
                    5042,
                    error.message ?: "(socket timeout) Unknown error",
                    "Socket Timeout. Please check your connection or try again later."
                )
                apiException.requestInfo = info
                pipe.wrap(apiException) {
                    callback(Result.Failure(apiException))
                }
            }

            else -> {
                val apiException = try {
                    // If error is not an ApiException, the cast throws, and the catch builds one
                    // from error marked serverError = true.
                    error as ApiException
                } catch (e: Exception) {
                    ApiException.fromException(error)
                    .apply { serverError = true }
                }
                apiException.requestInfo = info
                pipe.wrap(apiException) {
                    callback(Result.Failure(apiException))
                }
            }
        }

        // Called after the chosen branch has passed its exception to pipe.wrap.
        makeCancellation(call)
    }
}
