/*
 * Runs on the UI thread after a login request fails at transport level, clears the loading state
 * and turns the IOException into an ApiException with a distinct code. Each error is passed with
 * its request info to the logging pipe together with a case-specific dispatch, and the call is
 * cancelled at the end.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

internal class ConnectLoginIoFailureRunnable(
    val callback: (Result<Any?>) -> Unit,
    val exception: IOException,
    val pipe: ApiErrorLoggingPipe,
    val call: Call,
    val info: RequestInfo,
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        // For example, an UnknownHostException becomes code 4044 with a fixed message, while a
        // ConnectException keeps its own message, gets code 5041 and adds a user-facing text.
        when (exception) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val apiex = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
                apiex.requestInfo = info
                pipe.wrap(apiex, ConnectLoginHostFailure(callback, apiex))
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(exception.message, exception)
                val apiex = ApiException(5041, exception.message
                    ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.")
                apiex.requestInfo = info
                pipe.wrap(apiex, ConnectLoginConnectFailure(callback, apiex))
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(exception.message, exception)
                val apiex = ApiException(5042, exception.message
                    ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.")
                apiex.requestInfo = info
                pipe.wrap(apiex, ConnectLoginSocketFailure(callback, apiex))
            }
            else -> {
                // Any other IOException is converted by fromException and flagged as a server
                // error.
                val apiex: ApiException = try {
                    exception as ApiException
                } catch (ex: Exception) {
                    val apiex = ApiException.fromException(exception)
                    apiex.serverError = true
                    apiex
                }
                apiex.requestInfo = info
                pipe.wrap(apiex, ConnectLoginGenericFailure(callback, apiex))
            }
        }
        // Cancels the call after the error has been handed to the pipe.
        makeCancellation(call)
    }
}
