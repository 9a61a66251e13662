/*
 * On the UI thread, hides loading, turns a transport IOException into an ApiException with the
 * RequestInfo attached, and reports it as Result.Failure through pipe.wrap. An unresolved host, a
 * failed connect and a socket timeout each get a fixed code and text. Any other error is used as
 * it is if it is already an ApiException. Otherwise it is converted with fromException and flagged
 * as a server error. makeCancellation runs after the failure is handed to the pipe.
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

internal class LoadTermsFailureTask (
    val callback: Outcome,
    val error: IOException,
    val pipe: ApiErrorLoggingPipe,
    val call: Call,
    val info: RequestInfo
): Runnable {
    override fun run() {
        // Hide Loading
        LoadingResults.emitLoading(false, callback)

        when(error) {
            is UnknownHostException -> {
                val message = "A service address could not be resolved. Please check your connection OR try again later."
                Logg.log("(HOST404) $message")
                val e = ApiException(4044, message)
                e.requestInfo = info
                pipe.wrap(e) {
                    callback(Result.Failure(e))
                }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                // Uses the exception's own message when there is one, otherwise a fixed
                // placeholder.
                val message = error.message ?: "(connect timeout) Unknown error"
                val e = ApiException(5041, message, "Connect Timeout. Please check your connection or try again later.")
                e.requestInfo = info
                pipe.wrap(e) {
                    callback(Result.Failure(e))
                }
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)
                val message = error.message ?: "(socket timeout) Unknown error"
                val e = ApiException(5042, message, "Socket Timeout. Please check your connection or try again later.")
                e.requestInfo = info
                pipe.wrap(e) {
                    callback(Result.Failure(e))
                }
            }
            else -> {
                // If the error is not an ApiException, the ClassCastException is caught and
                // fromException builds one instead.
                val e = try {
                    val e2 = error as ApiException
                    e2
                } catch (ex: Exception) {
                    ApiException.fromException(error).also{
                        it.serverError = true
                    }
                }
                e.requestInfo = info
                pipe.wrap(e) {
                    callback(Result.Failure(e))
                }
            }
        }
        // Called after pipe.wrap for every branch.
        makeCancellation(call)
    }
}
