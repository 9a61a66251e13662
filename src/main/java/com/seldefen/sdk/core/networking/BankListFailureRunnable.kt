/*
 * Maps a network IOException to an ApiException whose code depends on the exception type, attaches
 * the request info and passes it to the pipe. The pipe gets a callback that later reports the
 * failure. LoadingResults is told loading has stopped before any branch runs. makeCancellation
 * runs on the call after every branch. The three known network failures get fixed codes: 4044 for
 * an unresolved host, 5041 for a connect failure and 5042 for a socket timeout.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import app.network.util.LoadingResults
import okhttp3.Call

class BankListFailureRunnable(val callback: (Result<Any>) -> Unit, val error: IOException, val pipe: ApiErrorLoggingPipe, val call: Call, val info: RequestInfo) : Runnable {
    override fun run() {
        // Loading is switched off first, so the UI stops waiting even if the failure callback is
        // delayed by the pipe.
        LoadingResults.emitLoading(false, callback)
        // For an unresolved host, the server message is not used; the user text is fixed.
        if (error is UnknownHostException) {
            Logg.log("(HOST404) " + "A service address could not be resolved. Please check your connection OR try again later.")
            val localError = ApiException(
                4044,
                "A service address could not be resolved. Please check your connection OR try again later."
            )
            localError.requestInfo = info
            pipe.wrap(localError, HostFailureCallback(callback, localError))
        } else if (error is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(error.message, error)
            // For connect and socket errors, the exception message fills the first text, with a
            // fallback when it is null, and a fixed user hint fills the second.
            val localError = ApiException(
                5041,
                error.message ?: "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later."
            )
            localError.requestInfo = info
            pipe.wrap(localError, ConnectFailureCallback(callback, localError))
        } else if (error is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(error.message, error)
            val localError = ApiException(
                5042,
                error.message ?: "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later."
            )
            localError.requestInfo = info
            pipe.wrap(localError, SocketFailureCallback(callback, localError))
        } else {
            var localError: ApiException
            // The cast only succeeds when the IOException is itself an ApiException. Any other
            // type throws here, gets wrapped by fromException and is flagged as a server error.
            try {
                localError = error as ApiException
            } catch (e: Exception) {
                localError = ApiException.fromException(error)
                localError.serverError = true
            }
            localError.requestInfo = info
            pipe.wrap(localError, OtherFailureCallback(callback, localError))
        }
        // Runs last, after the pipe has been given the error, in every branch.
        makeCancellation(call)
    }
}
