/*
 * Maps an IOException from a failed request to an ApiException. It first calls
 * LoadingResults.emitLoading with false. It then picks a code and message by exception type,
 * attaches the captured RequestInfo, and passes the exception to the pipe's wrap. Each branch
 * pairs it with a Function0 that calls the callback with Result.Failure. makeCancellation runs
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

internal class ConnectCommitFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo?
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)

        var apiException: ApiException
        // UnknownHostException, ConnectException and SocketTimeoutException are unrelated
        // IOException subclasses, so the order of these checks does not change the branch taken;
        // they get codes 4044, 5041 and 5042.
        if (error is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
            apiException = ApiException(
                4044,
                "A service address could not be resolved. Please check your connection OR try again later."
            )
            apiException.requestInfo = info

            pipe.wrap(
                apiException,
                ConnectCommitHostFailure(callback, apiException)
            )
        } else if (error is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(
                error.message,
                error
            )
            // The exception's own message becomes the ApiException message, and the timeout text
            // is passed as the third argument; a null message uses the fallback string.
            val message = error.message ?: "(connect timeout) Unknown error"
            apiException = ApiException(
                5041,
                message,
                "Connect Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = info

            pipe.wrap(
                apiException,
                ConnectCommitConnectFailure(callback, apiException)
            )
        } else if (error is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(
                error.message,
                error
            )
            val message = error.message ?: "(socket timeout) Unknown error"
            apiException = ApiException(
                5042,
                message,
                "Socket Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = info

            pipe.wrap(
                apiException,
                ConnectCommitSocketFailure(callback, apiException)
            )
        } else {
            // Any other IOException is cast to ApiException; if the cast throws, fromException
            // builds one with serverError set to true.
            try {
                apiException = error as ApiException
            } catch (e: Exception) {
                apiException = ApiException.fromException(error)
                apiException.serverError = true
            }
            apiException.requestInfo = info

            pipe.wrap(
                apiException,
                ConnectCommitGenericFailure(callback, apiException)
            )
        }

        makeCancellation(call)
    }
}
