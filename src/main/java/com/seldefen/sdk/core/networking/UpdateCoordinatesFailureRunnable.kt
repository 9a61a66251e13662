/*
 * Turns a transport-level IOException from a request into an ApiException and reports it. The
 * exception's subtype picks its code and messages. The request info is attached, and the exception
 * goes to the logging pipe along with a lambda that delivers Result.Failure to the callback.
 * call.makeCancellation() runs last, after whichever branch matched.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class UpdateCoordinatesFailureRunnable<T>(
    private val callback: (result: Result<T>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        // Emits a not-loading state for this callback before any failure is handed on.
        LoadingResults.emitLoading(false, callback)
        val exception: ApiException?
        when (error) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // A host that cannot be resolved gets a fixed message, since the exception's own
                // text is not used here.
                exception = ApiException(
                    404_4,
                    "A service address could not be resolved. Please check your connection OR try again later."
                )
                exception.requestInfo = info
                // The pipe receives both the exception and a lambda that calls the callback
                // synchronously when invoked.
                pipe.wrap(
                    exception,
                    UpdateCoordinatesFailureLambda1(callback, exception)
                )
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                // Uses the exception's message when present and a fixed fallback otherwise.
                exception = ApiException(
                    504_1,
                    error.message ?: "(connect timeout) Unknown error",
                    "Connect Timeout. Please check your connection or try again later."
                )
                exception.requestInfo = info
                pipe.wrap(
                    exception,
                    UpdateCoordinatesFailureLambda2(callback, exception)
                )
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)
                exception = ApiException(
                    504_2,
                    error.message ?: "(socket timeout) Unknown error",
                    "Socket Timeout. Please check your connection or try again later."
                )
                exception.requestInfo = info
                pipe.wrap(
                    exception,
                    UpdateCoordinatesFailureLambda3(callback, exception)
                )
            }
            else -> {
                // Keeps the error as-is when the cast to ApiException succeeds. When the cast
                // throws, a new exception is built from the error and flagged as a server error.
                exception = try {
                    error as ApiException
                } catch (e: Exception) {
                    ApiException.fromException(error).also {
                        it.serverError = true
                    }
                }
                exception.requestInfo = info
                pipe.wrap(exception, UpdateCoordinatesFailureLambda4(callback, exception))
            }
        }
        call.makeCancellation()
    }
}
