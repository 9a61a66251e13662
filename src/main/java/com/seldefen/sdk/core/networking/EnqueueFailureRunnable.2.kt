/*
 * Turns a transport IOException into an ApiException and delivers it to the callback as
 * Result.Failure. run first passes false and the callback to LoadingResults.emitLoading, then
 * picks a case by exception type: unresolved host, connect failure, socket timeout, or anything
 * else. Each case attaches the RequestInfo and gives the exception, along with the failure
 * delivery, to the ApiErrorLoggingPipe. Every path then passes the call to makeCancellation.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import okhttp3.Call
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class EnqueueFailureRunnable(
    private val callback: (Result<Any>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        if (error is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
            val e = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
            e.requestInfo = info
            pipe.wrap(e
            ) { callback.invoke(Result.Failure(e)) }
        } else if (error is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(error.message, error)
            // The message falls back to fixed text when the exception has none; the third argument
            // is a separate connection hint.
            val e = ApiException(5041, error.message ?: "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later.")
            e.requestInfo = info
            pipe.wrap(e
            ) { callback(Result.Failure(e)) }
        } else if (error is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(error.message, error)
            val e = ApiException(5042, error.message ?: "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later.")
            e.requestInfo = info
            pipe.wrap(e
            ) { callback(Result.Failure(e)) }
        } else {
            // If error is already an ApiException it is reused as is; otherwise the cast throws,
            // and a new one is built by ApiException.fromException and marked serverError.
            val e = try {
                error as ApiException
            } catch (ex: Exception) {
                val defaultException = ApiException.fromException(error)
                defaultException.serverError = true
                defaultException
            }
            e.requestInfo = info
            pipe.wrap(e
            ) { callback(Result.Failure(e)) }
        }
        // Sits after the whole if chain, so makeCancellation runs once per run whichever branch
        // was taken.
        makeCancellation(call)
    }
}
