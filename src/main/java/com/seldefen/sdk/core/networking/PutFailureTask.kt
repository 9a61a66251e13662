/*
 * Maps a transport IOException to an ApiException with the same codes as ConnectionFailureTask:
 * 4044, 5041 and 5042, or a cast with a fromException fallback flagged serverError. Instead of one
 * lambda, it gives the pipe a separate callback object for each case: PutHostFailureCallback,
 * PutConnectFailureCallback, PutSocketFailureCallback or PutFailureCallback. Each of these calls
 * the callback directly, with no further postToUiThread.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call
import app.network.util.LoadingResults

class PutFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo,
) : Runnable {

    override fun run() {
        // Loading is cleared before mapping, so it ends whichever branch follows.
        LoadingResults.emitLoading(false, callback)

        if (exception is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection" +
                        " OR try again later.")
            // Unlike the timeout branches, this one keeps no underlying exception message; the
            // fixed text is the only message.
            val ex = ApiException(4044,
                "A service address could not be resolved. Please check your connection" +
                        " OR try again later."
            )
            ex.requestInfo = info
            pipe.wrap(ex, PutHostFailureCallback(callback, ex))
        } else if (exception is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(exception.message, exception)

            // Example: a ConnectException whose message is "failed to connect" keeps that text; a
            // null message gives "(connect timeout) Unknown error".
            val ex = ApiException(5041,
                exception.message ?: "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later.")
            ex.requestInfo = info
            pipe.wrap(ex, PutConnectFailureCallback(callback, ex))
        } else if (exception is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(exception.message, exception)

            val ex = ApiException(5042,
                exception.message ?: "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later.")

            ex.requestInfo = info
            pipe.wrap(ex, PutSocketFailureCallback(callback, ex))
        } else {
            // A failed cast falls to the catch, which rebuilds the error with fromException and
            // marks it as a server error.
            val ex: ApiException = try {
                exception as ApiException
            } catch (e: Exception) {
                val serverException = ApiException.fromException(exception)
                serverException.serverError = true
                serverException
            }
            ex.requestInfo = info
            pipe.wrap(ex, PutFailureCallback(callback, ex))
        }

        // Runs once, after whichever branch handled the exception.
        call.makeCancellation()
    }
}
