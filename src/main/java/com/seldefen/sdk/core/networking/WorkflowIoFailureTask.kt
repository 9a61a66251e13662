/*
 * Reports loading as false, then maps a transport IOException to an ApiException by its type. It
 * attaches the RequestInfo and hands the exception to errorPipe.wrap with a block that gives
 * callback a Result.Failure. UnknownHostException, ConnectException and SocketTimeoutException get
 * the fixed codes 4044, 5041 and 5042. Any other IOException is reused if it already is an
 * ApiException, or else converted with serverError set. makeCancellation(call) runs after
 * whichever branch handled the error.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

internal class WorkflowIoFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val errorPipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val requestInfo: RequestInfo
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)

        when (error) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")

                // This branch passes no clientMessage, unlike the two timeout branches below.
                val unknownHostException = ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later.",
                )

                // The RequestInfo is attached before wrap, so the exception handed to the pipe
                // carries the failed request's details.
                unknownHostException.requestInfo = requestInfo

                errorPipe.wrap(
                    exception = unknownHostException,
                    block = WorkflowUnknownHostLambda(
                        callback = callback,
                        error = unknownHostException
                    ),
                )
            }

            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)

                // When the exception has no message, the text falls back: a null message gives
                // "(connect timeout) Unknown error", while clientMessage is fixed either way.
                val connectException = ApiException(
                    code = 5041,
                    message = error.message ?: "(connect timeout) Unknown error",
                    clientMessage = "Connect Timeout. Please check your connection or try again later."
                )

                connectException.requestInfo = requestInfo

                errorPipe.wrap(
                    exception = connectException,
                    block = WorkflowConnectTimeoutLambda(
                        callback = callback,
                        error = connectException
                    )
                )
            }

            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)

                // The same fallback rule applies here, giving "(socket timeout) Unknown error" for
                // a null message.
                val socketTimeoutException = ApiException(
                    code = 5042,
                    message = error.message ?: "(socket timeout) Unknown error",
                    clientMessage = "Socket Timeout. Please check your connection or try again later."
                )

                socketTimeoutException.requestInfo = requestInfo
                errorPipe.wrap(
                    exception = socketTimeoutException,
                    block = WorkflowSocketTimeoutLambda(
                        callback = callback,
                        error = socketTimeoutException
                    )
                )
            }

            else -> {
                // The cast throws ClassCastException unless the IOException is also an
                // ApiException; the catch turns that into fromException(error) with serverError =
                // true.
                val apiException: ApiException = try {
                    error as ApiException
                } catch (e: Exception) {
                    ApiException.fromException(error).apply { serverError = true }
                }

                apiException.requestInfo = requestInfo

                errorPipe.wrap(
                    exception = apiException,
                    block = WorkflowOtherErrorLambda(
                        callback = callback,
                        error = apiException
                    )
                )
            }
        }

        makeCancellation(call)
    }
}
