/*
 * Converts an IOException from a failed call into an ApiException and delivers it as
 * Result.Failure through errorPipe.wrap, after first clearing the loading state. Each recognised
 * cause gets its own code: unresolved host 4044, connect failure 5041 and socket timeout 5042.
 * Anything else is wrapped and flagged as a server error. The callback is called directly inside
 * wrap rather than posted again, and makeCancellation runs after whichever branch was taken.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

internal class TrackingFailureRunnable(
    private val resultCallback: (Result<Any?>) -> Unit,
    private val exception: IOException,
    private val errorPipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, resultCallback)
        when (exception) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val e = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
                e.requestInfo = info
                errorPipe.wrap(e) { resultCallback(Result.Failure(e)) }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(exception.message, exception)
                // The raw exception text becomes the message, with a fixed fallback when it is
                // null, alongside a fixed hint about checking the connection.
                val e = ApiException(5041, exception.message ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.")
                e.requestInfo = info
                errorPipe.wrap(e) { resultCallback(Result.Failure(e)) }
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(exception.message, exception)
                val e = ApiException(5042, exception.message ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.")
                e.requestInfo = info
                errorPipe.wrap(e) { resultCallback(Result.Failure(e)) }
            }
            else -> {
                val e = try {
                    exception as ApiException
                } catch (e2: Exception) {
                    // Fallback for any IOException that is not already an ApiException;
                    // serverError marks it as outside the recognised network causes.
                    ApiException.fromException(exception).apply {
                        serverError = true
                    }
                }
                e.requestInfo = info
                errorPipe.wrap(e) { resultCallback(Result.Failure(e)) }
            }
        }
        makeCancellation(call)
    }
}
