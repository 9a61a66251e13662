/*
 * Converts the IOException of a failed request into an ApiException and delivers it as
 * Result.Failure. First it clears the loading state. Then exactly one branch picks a code by
 * exception type, attaches info and routes the failure through pipe.wrap. Finally
 * makeCancellation(enqueue) runs for every branch.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class VerificationUpdateFailureTask<T>(
    private val callback: (Result<T>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val enqueue: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        // Ends the loading state of the request
        LoadingResults.emitLoading(false, callback)

        // An unresolved host gets code 4044 and a fixed message, because the exception's own text
        // is not used here.
        if (error is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")

            val apiException = ApiException(
                4044,
                "A service address could not be resolved. Please check your connection OR try again later."
            )
            apiException.requestInfo = info

            pipe.wrap(apiException) {
                callback(Result.Failure(apiException))
            }
        }


        else if (error is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(error.message, error)

            // Unlike the host branch, this keeps the exception's own message, or a placeholder
            // when it is null, next to a user-facing text.
            val apiException = ApiException(
                5041, error.message ?: "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = info

            pipe.wrap(apiException) {
                callback(Result.Failure(apiException))
            }
        }


        else if (error is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(error.message, error)

            // Built like the connect branch but with code 5042, so callers can tell a socket
            // timeout from a connect failure.
            val apiException = ApiException(
                5042,
                error.message ?: "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later."
            )
            apiException.requestInfo = info


            pipe.wrap(apiException) {
                callback(Result.Failure(apiException))
            }
        }


        else {
            // If error is not already an ApiException, the cast throws, and a new exception built
            // from error is flagged as a server error.
            val apiException: ApiException = try {
                error as ApiException
            } catch (ex: Exception) {
                val result = ApiException.fromException(error)
                result.serverError = true
                result
            }


            // Every branch sets requestInfo before pipe.wrap, so the exception handed on carries
            // the request details.
            apiException.requestInfo = info

            pipe.wrap(apiException) {
                callback(Result.Failure(apiException))
            }
        }


        // Reached after whichever branch ran, once the failure has been handed to pipe.wrap.
        makeCancellation(enqueue)
    }
}
