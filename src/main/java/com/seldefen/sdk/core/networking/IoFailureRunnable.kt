/*
 * Turns an OkHttp I/O failure into an ApiException and delivers it, after first calling
 * LoadingResults.emitLoading with false. Unknown-host, connect and socket-timeout failures each
 * get a fixed code and user-facing text. Any other IOException is kept if it already is an
 * ApiException; otherwise it is converted and flagged as a server error. Each resulting exception
 * gets the RequestInfo and is handed to pipe.wrap with a block that calls the callback with
 * Result.Failure.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call
import app.network.util.LoadingResults

internal class IoFailureRunnable<T>(
    private val callback: (Result<T>) -> Unit,
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
    ): Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)

        when(exception) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // Shadows the constructor's exception inside this branch, so the delivered value
                // is this new ApiException, not the IOException.
                val exception =
                    ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
                exception.requestInfo = info
                pipe.wrap(exception) { callback(Result.Failure(exception)) }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(exception.message, exception)
                val e = ApiException(5041, exception.message ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.")
                e.requestInfo = info
                pipe.wrap(e) { callback(Result.Failure(e)) }
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(exception.message, exception)
                val e = ApiException(5042, exception.message ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.")
                e.requestInfo = info
                pipe.wrap(e) { callback(Result.Failure(e)) }
            }
            else -> {
                // General IOExceptions
                val exception = try{
                    // The cast throws when the IOException is not an ApiException, and the catch
                    // below then builds one instead.
                    val e = exception as ApiException
                    e.requestInfo = info
                    e
                } catch (e: Exception) {
                    val e1 = ApiException.fromException(exception)
                    e1.serverError = true
                    e1.requestInfo = info
                    e1
                }
                pipe.wrap(exception) { callback(Result.Failure(exception)) }
            }
        }

        // Runs after every branch, once the exception has been handed to pipe.wrap.
        call.makeCancellation()
    }
}
