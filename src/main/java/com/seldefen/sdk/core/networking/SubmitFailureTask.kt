/*
 * Turns a transport-level IOException from a request into an ApiException and delivers it to the
 * callback as a failure. It first turns loading off. It then picks an error by the exception's
 * type and attaches the request's RequestInfo. The error and the delivery lambda then go together
 * to the logging pipe's wrap. makeCancellation on the call runs after whichever branch was taken.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

internal class SubmitFailureTask<T>(
    private val callback: (Result<T>) -> Unit,
    private val e: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        // Loading is switched off before any failure is delivered, so the callback sees the
        // loading change first.
        LoadingResults.emitLoading(false, callback)
        // Only the three listed types get fixed codes: an unresolvable host gives 4044, a connect
        // error 5041 and a socket timeout 5042. The two timeout-style cases keep the exception's
        // message, or a fallback text when it is null, and add a second connection hint.
        when (e) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val error =
                    ApiException(
                        4044,
                        "A service address could not be resolved. Please check your connection OR try again later."
                    )
                error.requestInfo = info
                pipe.wrap(error) { callback(Result.Failure(error)) }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(e.message, e)
                val error =
                    ApiException(
                        5041,
                        e.message ?: "(connect timeout) Unknown error",
                        "Connect Timeout. Please check your connection or try again later."
                    )
                error.requestInfo = info
                pipe.wrap(error) {
                    callback(Result.Failure(error))
                }
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(e.message, e)
                val error =
                    ApiException(
                        5042,
                        e.message ?: "(socket timeout) Unknown error",
                        "Socket Timeout. Please check your connection or try again later."
                    )
                error.requestInfo = info
                pipe.wrap(error) {
                    callback(Result.Failure(error))
                }
            }
            else -> {
                // Any other IOException is reused if it already is an ApiException; otherwise the
                // failed cast is caught and fromException builds one flagged as a server error.
                var error =
                    try {
                        e as ApiException
                    } catch (ex: Exception) {
                        ApiException.fromException(e).apply {
                            this.serverError = true
                        }
                    }
                error.requestInfo = info
                pipe.wrap(error) {
                    callback(Result.Failure(error))
                }
            }
        }
        call.makeCancellation()
    }
}
