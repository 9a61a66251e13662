/*
 * Runs after a create-session request fails at transport level. It clears the loading state, turns
 * the IOException into an ApiException with a case-specific code, and hands it with its request
 * info to the logging pipe. Each dispatch given to the pipe calls the callback directly rather
 * than posting it, so delivery happens on the thread that invokes the dispatch.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

internal class CreateConnectSessionIoFailureRunnable(
    val callback: (Result<Any?>) -> Unit,
    val exception: IOException,
    val pipe: ApiErrorLoggingPipe,
    val call: Call,
    val info: RequestInfo,
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
        // For example, a host resolution failure becomes code 4044 with a fixed message, a
        // ConnectException 5041 and a socket timeout 5042.
        when (exception) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val apiex = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
                apiex.requestInfo = info
                pipe.wrap(apiex, CreateConnectSessionUnknownHostFailureDispatch(callback, apiex))
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(exception.message, exception)
                val apiex = ApiException(5041, exception.message
                    ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.")
                apiex.requestInfo = info
                pipe.wrap(apiex, CreateConnectSessionConnectFailureDispatch(callback, apiex))
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(exception.message, exception)
                val apiex = ApiException(5042, exception.message
                    ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.")
                apiex.requestInfo = info
                pipe.wrap(apiex, CreateConnectSessionSocketFailureDispatch(callback, apiex))
            }
            else -> {
                // Other IOExceptions are converted by fromException and marked as server errors
                // before going to the other-failure dispatch.
                val apiex: ApiException = try {
                    exception as ApiException
                } catch (ex: Exception) {
                    val apiex = ApiException.fromException(exception)
                    apiex.serverError = true
                    apiex
                }
                apiex.requestInfo = info
                pipe.wrap(apiex, CreateConnectSessionOtherFailureDispatch(callback, apiex))
            }
        }
        // Cancels the call once the error is handed over.
        makeCancellation(call)
    }
}
