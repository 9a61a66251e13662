/*
 * Turns an OkHttp transport failure into an ApiException and delivers it as a Result.Failure
 * through the logging pipe. When run, it first emits loading false and then picks a code from the
 * exception type. It attaches the request info to that error and finally passes the call to
 * makeCancellation.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

/**
 * On FETCH FAILURE handler
 *
 */
internal class IdMatchEnrolmentFailure(
    private val onResult: (result: Result<Any?>) -> Unit,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo?
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, onResult)

        // Unresolvable hosts become code 4044 with a fixed message.
        if (error is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
            val err = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
            err.requestInfo = info
            pipe.wrap(err) { onResult(Result.Failure(err)) }

        } else if (error is ConnectException) {
            Logg.log("(ConnectException)")
            Logg.errorDebug(error.message, error)
            // For this case and for socket timeouts, the raw exception message is kept, with a
            // fallback when it is null, along with a fixed connection hint.
            val err = ApiException(5041, error.message ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.")
            err.requestInfo = info
            pipe.wrap(err) { onResult(Result.Failure(err)) }

        } else if (error is SocketTimeoutException) {
            Logg.log("(SocketTimeout)")
            Logg.errorDebug(error.message, error)
            val err = ApiException(5042, error.message ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.")
            err.requestInfo = info
            pipe.wrap(err) { onResult(Result.Failure(err)) }

        } else {
            // The cast succeeds only if the IOException is already an ApiException; otherwise the
            // ClassCastException is caught, and the error is wrapped and marked as a server error.
            val err = try {
                error as ApiException
            } catch (e: Exception) {
                ApiException.fromException(error).also { it.serverError = true }
            }
            err.requestInfo = info
            pipe.wrap(err) { onResult(Result.Failure(err)) }
        }
        makeCancellation(call)
    }
}
