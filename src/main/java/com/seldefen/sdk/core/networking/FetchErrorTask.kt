/*
 * Turns an IOException from a failed call into an ApiException and sends it to the listener as
 * Result.Failure, inside a Runnable given to postToUiThread. Within that Runnable the order is
 * fixed: emitLoading(false) runs first, then the failure block is handed to
 * ApiErrorLoggingPipe.wrap, then makeCancellation runs on the call. Each branch attaches the
 * RequestInfo passed in, so the failure keeps the request it came from.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call
import app.network.util.LoadingResults

// Maps a failed call to an ApiException and reports it on the UI thread.
internal class FetchErrorTask<T : Any>(
    private val listener: (Result<T>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call
) {

    fun postToUiThread(e: IOException, requestInfo: RequestInfo) {
        postToUiThread(Runnable {
            LoadingResults.emitLoading(false, listener)
            when (e) {
                is UnknownHostException -> {
                    // Unlike the two timeout branches, this one passes only a code and a message
                    // to ApiException, with no third text argument.
                    val message = "A service address could not be resolved. Please check your connection OR try again later."
                    Logg.log("(HOST404) $message")
                    val exception = ApiException(4044, message)
                    exception.requestInfo = requestInfo
                    pipe.wrap(exception) { listener(Result.Failure(exception)) }
                }
                is ConnectException -> {
                    Logg.log("(ConnectException)")
                    Logg.errorDebug(e.message, e)
                    // The exception's own message is kept when present, and the third argument is
                    // the same fixed text for every connect failure.
                    val message = e.message ?: "(connect timeout) Unknown error"
                    val exception = ApiException(5041, message, "Connect Timeout. Please check your connection or try again later.",)
                    exception.requestInfo = requestInfo
                    pipe.wrap(exception) { listener(Result.Failure(exception)) }
                }
                is SocketTimeoutException -> {
                    Logg.log("(SocketTimeout)")
                    Logg.errorDebug(e.message, e)
                    val message = e.message ?: "(socket timeout) Unknown error"
                    val exception = ApiException(5042, message, "Socket Timeout. Please check your connection or try again later.",)
                    exception.requestInfo = requestInfo
                    pipe.wrap(exception) { listener(Result.Failure(exception)) }
                }
                else -> {
                    // An ApiException arriving here is reused with its existing fields. Any other
                    // IOException is converted by fromException and marked serverError.
                    val exception = (e as? ApiException)
                        ?: ApiException.fromException(e).also { it.serverError = true }
                    exception.requestInfo = requestInfo
                    pipe.wrap(exception) { listener(Result.Failure(exception)) }
                }
            }
            // Runs after the failure block has been handed to the pipe, within the same posted
            // Runnable.
            makeCancellation(call)
        })
    }
}
