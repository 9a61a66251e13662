/*
 * PostCallback.onFailure posts this task through postToUiThread, along with the IOException and
 * the call's RequestInfo. The exception's type picks the code: UnknownHostException gives 4044,
 * ConnectException gives 5041 and SocketTimeoutException gives 5042. Any other exception passes
 * through if it already is an ApiException; otherwise it is rebuilt and flagged as a server error.
 * Every branch attaches the request info and hands the error to the pipe, and makeCancellation
 * runs once at the end.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call
import app.network.util.LoadingResults

/**
 * Maps a connection-level failure to an ApiException and reports it as a Failure result
 */
class ConnectionFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo,
) : Runnable {

    override fun run() {
        // Loading is cleared first, before the error is mapped or handed to the pipe.
        LoadingResults.emitLoading(false, callback)

        if (error is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection" +
                        " OR try again later.")
            val ex = ApiException(4044,
                "A service address could not be resolved. Please check your connection" +
                        " OR try again later."
            )
            ex.requestInfo = info
            // The lambda calls the callback directly, since this task already runs through
            // postToUiThread.
            pipe.wrap(ex) { callback(Result.Failure(ex)) }
        } else if (error is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(error.message, error)

            // Example: a ConnectException with a null message yields code 5041 with the message
            // "(connect timeout) Unknown error"; a non-null message is kept as is.
            val ex = ApiException(5041,
                error.message ?: "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later.")
            ex.requestInfo = info
            pipe.wrap(ex) { callback(Result.Failure(ex)) }
        } else if (error is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(error.message, error)

            val ex = ApiException(5042,
                error.message ?: "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later.")
            ex.requestInfo = info
            pipe.wrap(ex) { callback(Result.Failure(ex)) }
        } else {
            // If the cast fails, the catch builds the exception with fromException and sets
            // serverError; an error that already is an ApiException keeps its own fields.
            val ex: ApiException = try {
                error as ApiException
            } catch (e: Exception) {
                val serverException = ApiException.fromException(error)
                serverException.serverError = true
                serverException
            }
            ex.requestInfo = info
            pipe.wrap(ex) { callback(Result.Failure(ex)) }
        }

        // Runs after whichever branch handled the error.
        call.makeCancellation()
    }
}
