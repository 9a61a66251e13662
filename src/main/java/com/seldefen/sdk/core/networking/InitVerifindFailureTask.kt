/*
 * Turns an IOException from a failed request into an ApiException and reports it as a
 * Result.Failure. run first ends loading and then picks a branch by the exception's type. An
 * unresolved host, a connect failure and a socket timeout each get a fixed code and message; any
 * other exception is reused or converted. Every branch attaches the RequestInfo before passing the
 * error and its delivery lambda to pipe.wrap, and makeCancellation runs on the call last.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import okhttp3.Call
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class InitVerifindFailureTask(
    private val callback: (Result<*>) -> Unit,
    private val e: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
    ) : Runnable {
    override fun run() {
        // Loading is ended before any branch below reports the failure.
        LoadingResults.emitLoading(false, callback)
        when (e) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")

                // This branch passes only a code and one message. The two branches after it also
                // pass the IOException's own message, or a fixed fallback when that message is
                // null.
                val connectException =
                    ApiException(
                        4044,
                        "A service address could not be resolved. Please check your connection OR try again later."
                    )
                connectException.requestInfo = this.info
                pipe.wrap(
                    connectException
                ) {
                    callback.invoke(Result.Failure(exception = connectException))
                }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(e.message, e)
                val connectException =
                    ApiException(
                        5041,
                        e.message ?: "(connect timeout) Unknown error",
                        "Connect Timeout. Please check your connection or try again later."
                    )
                connectException.requestInfo = this.info
                pipe.wrap(
                    connectException
                ) {
                    callback.invoke(Result.Failure(exception = connectException))
                }
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(e.message, e)
                val socketTimeoutException =
                    ApiException(
                        5042,
                        e.message ?: "(socket timeout) Unknown error",
                        "Socket Timeout. Please check your connection or try again later."
                    )
                socketTimeoutException.requestInfo = this.info
                pipe.wrap(
                    socketTimeoutException
                ) {
                    callback.invoke(Result.Failure(exception = socketTimeoutException))
                }
            }
            else -> {
                // An exception that is already an ApiException is kept as it is. When the cast
                // fails, the error is caught and fromException builds a new one, which is marked
                // as a server error.
                val unhandledException: ApiException = try {
                    e as ApiException
                } catch (ee: Exception) {
                    val apiException = ApiException.fromException(e)
                    apiException.serverError = true
                    apiException
                }
                unhandledException.requestInfo = this.info
                pipe.wrap(
                    unhandledException
                ) {
                    callback.invoke(Result.Failure(exception = unhandledException))
                }
            }
        }
        // This sits outside the when, so the call reaches makeCancellation whichever branch
        // handled the error.
        makeCancellation(call)
    }
}
