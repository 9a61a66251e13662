/*
 * Turns the IOException from a failed OkHttp call into an ApiException and routes it through the
 * error pipe. When run, it first emits a loading-false state, then chooses by exception type. An
 * unresolved host gets code 4044, a connect failure 5041 and a socket timeout 5042. Any other
 * error is used as is if it is already an ApiException, and otherwise is converted and flagged
 * serverError. Each branch attaches the RequestInfo and passes the exception with its matching
 * failure lambda to errorPipe.wrap. call.makeCancellation() runs last.
 */
package com.seldefen.sdk.core.backend

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.makeCancellation
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class IoFailureRunnable(
    private val onResult: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val errorPipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
)  : Runnable {

    override fun run() {
        // Loading is switched off first, before any branch hands an error to the pipe.
        LoadingResults.emitLoading(false, onResult)

        when (error) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later."
                ).apply { requestInfo = info;
                    // The same exception is passed both as the pipe's subject and inside
                    // UnresolvedHostFailureLambda, which calls onResult directly without posting
                    // again.
                    errorPipe.wrap(
                    this,
                    UnresolvedHostFailureLambda(onResult, this)
                )
                }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                // The first text is the original exception message, or a fixed fallback when that
                // message is null; the second is a fixed connection hint.
                ApiException(
                    5041,
                    (error.message ?: "(connect timeout) Unknown error"),
                    "Connect Timeout. Please check your connection or try again later."
                ).apply { requestInfo = info;
                    errorPipe.wrap(
                    this,
                    ConnectTimeoutFailureLambda(onResult, this)
                )
                }
            }
            is SocketTimeoutException -> {// SocketTimeout
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)
                ApiException(
                    5042,
                    (error.message ?: "(socket timeout) Unknown error"),
                    "Socket Timeout. Please check your connection or try again later."
                ).apply { requestInfo = info;
                    errorPipe.wrap(
                    this,
                    SocketTimeoutFailureLambda(onResult, this)
                )
                }
            }
            else -> {
                // An IOException that is also an ApiException keeps its own code and fields. Any
                // other type fails the cast, so it is rebuilt with ApiException.fromException and
                // marked serverError.
                try {
                    error as ApiException

                } catch (e: Exception) {
                    (ApiException.fromException(error)).apply {
                        serverError = true
                    }
                }.apply { requestInfo = info;
                    errorPipe.wrap(
                    this,
                    ServerErrorFailureLambda(onResult, this)
                )
                }

            }
        }

        // Reached after every branch of the when, including the fallback one.
        call.makeCancellation()
    }
}
