/*
 * Turns an I/O failure of a products request into an ApiException and reports it. Loading is
 * switched off first. The exception type then chooses a code, a message and a failure lambda, and
 * these go to the error-logging pipe together with the request info. makeCancellation runs once
 * after whichever branch was taken.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class ProductIoFailureRunnable(
    private val callback: (Result<ProductsListResponse?>) -> Unit,
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {

    override fun run() {
        // Loading is switched off before any branch, so every kind of failure ends the loading
        // state.
        LoadingResults.emitLoading(false, callback)

        if (exception is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
            // The code and message are fixed here; the exception's own text is not kept.
            val apiException = ApiException(
                4044,
                "A service address could not be resolved. Please check your connection OR try again later."
            )
            apiException.requestInfo = info
            pipe.wrap(apiException, UnknownHostFailureLambda(callback, apiException))
        } else if (exception is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(exception.message, exception)
            // The exception's message is used when present, otherwise a placeholder, and a
            // separate connection-advice text is passed as the third argument.
            val apiException = ApiException(
                5041,
                exception.message ?: "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = info
            pipe.wrap(apiException, ConnectFailureLambda(callback, apiException))
        } else if (exception is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(exception.message, exception)
            // This is built like the connect case, with its own code, placeholder and advice text.
            val apiException = ApiException(
                5042,
                exception.message ?: "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = info
            pipe.wrap(apiException, SocketTimeoutFailureLambda(callback, apiException))
        } else {
            var apiException: ApiException
            // Any other IOException is reused if it is already an ApiException. Otherwise
            // fromException wraps it and it is flagged as serverError.
            try {
                apiException = exception as ApiException
            } catch (e: Exception) {
                apiException = ApiException.fromException(exception)
                apiException.serverError = true
            }
            apiException.requestInfo = info
            pipe.wrap(apiException, OtherFailureLambda(callback, apiException))
        }
        // This runs after the logging and wrapping in every branch.
        makeCancellation(call)
    }
}
