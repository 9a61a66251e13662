/*
 * Turns an IOException from a linkup request into an ApiException and reports it as a failure.
 * When run, it first ends the loading state for the listener, then picks an error code by
 * exception type and attaches the RequestInfo. It then delivers Result.Failure through pipe.wrap
 * and finally passes the call to makeCancellation.
 */
package com.seldefen.sdk.core.backend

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
import app.network.util.LoadingResults

@Suppress("DEPRECATION")
internal class LinkupFailureTask(
    private val listener: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        // Loading is cleared before the failure, so in every branch the listener sees loading end
        // before it sees the error.
        LoadingResults.emitLoading(false, listener)
        when (error) {
            /*
            Specific Platform independent error handling.
            */
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // Resolution failures get code 4044 and one fixed message. Neither the original
                // exception nor its message is carried into the ApiException.
                val e = ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later."
                )
                e.requestInfo = info
                pipe.wrap(e) {
                    listener(Result.Failure(e))
                }
            }

            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                // The exception's own message is kept when present, with a fixed fallback, and the
                // third argument is a separate connection hint. The SocketTimeoutException branch
                // below follows the same shape with code 5042.
                val e =
                    ApiException(
                        5041,
                        error.message ?: "(connect timeout) Unknown error",
                        "Connect Timeout. Please check your connection or try again later."
                    )
                e.requestInfo = info
                pipe.wrap(e) {
                    listener(Result.Failure(e))
                }
            }

            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(error.message, error)
                val e = ApiException(
                    5042,
                    error.message ?: "(socket timeout) Unknown error",
                    "Socket Timeout. Please check your connection or try again later."
                )
                e.requestInfo = info
                pipe.wrap(e) {
                    listener(Result.Failure(e))
                }
            }

            else -> {
                // If error is itself an ApiException it is reused unchanged. Otherwise the cast
                // throws ClassCastException, which is caught here, and fromException builds a new
                // one marked as a server error.
                val e = try {
                    error as ApiException
                } catch (t: Exception) {
                    val exc = ApiException.fromException(error)
                    exc.serverError = true
                    exc
                }
                e.requestInfo = info
                pipe.wrap(e) {
                    listener(Result.Failure(e))
                }
            }
        }
        makeCancellation(call)
    }
}
