/*
 * Turns an OkHttp IOException into an ApiException and sends it through the error pipe. run first
 * emits a loading-false signal with the callback. It then picks one branch by exception type:
 * unresolved host, connect failure, socket timeout, or anything else. Each branch builds an
 * ApiException with its own code, attaches the request info, and gives pipe.wrap a result lambda
 * that delivers Result.Failure to the callback. makeCancellation is called on the call after every
 * branch.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

/**
 * Posts the request failure description to the UI.
 */
internal class EnqueueFailureRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val requestInfo: RequestInfo
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)

        // Every branch below assigns this before requestInfo is set, so it is never read unset.
        var apiException: ApiException
        if (exception is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
            apiException = ApiException(
                4044,
                "A service address could not be resolved. Please check your connection OR try again later."
            )
            apiException.requestInfo = requestInfo
            pipe.wrap(apiException, HostUnresolvedResultLambda(callback, apiException))
        } else if (exception is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(exception.message, exception)
            // Keeps the raw exception message and falls back to fixed text when that message is
            // null. It also carries a user-facing hint.
            apiException = ApiException(
                5041, exception.message ?: "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = requestInfo
            pipe.wrap(apiException, ConnectTimeoutResultLambda(callback, apiException))
        } else if (exception is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(exception.message, exception)
            apiException = ApiException(
                5042, exception.message ?: "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = requestInfo
            pipe.wrap(apiException, SocketTimeoutResultLambda(callback, apiException))
        } else {
            // Use the failure as an ApiException if it is one, else wrap it as a server error
            try {
                // If the exception is not an ApiException, the cast throws ClassCastException. The
                // catch then builds a wrapped ApiException and flags it as a server error.
                apiException = exception as ApiException
            } catch (e: Exception) {
                apiException = ApiException.fromException(exception)
                apiException.serverError = true
            }
            apiException.requestInfo = requestInfo
            pipe.wrap(apiException, GenericFailureResultLambda(callback, apiException))
        }
        // This runs after whichever branch was taken, so every failure path reaches
        // makeCancellation once.
        makeCancellation(call)
    }
}
