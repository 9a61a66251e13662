/*
 * Turns an OkHttp IOException into a failed Result for onResult. It first emits loading false. It
 * then maps unresolved hosts, connection failures and socket timeouts to ApiException codes 4044,
 * 5041 and 5042, and converts any other exception. In every case it attaches the request info,
 * delivers the failure through the pipe's wrap and then calls makeCancellation on the call.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class VendorTokenFailure(
    private val onResult: ((Result<Any?>) -> Unit?),
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, onResult);

        if (exception is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.");
            val exception1 = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
            exception1.requestInfo = info;
            pipe.wrap(exception1) {onResult(Result.Failure(exception1) )}

        } else if (exception is ConnectException) {
            Logg.log("(ConnectException)");
            Logg.errorDebug(exception.message, exception);
            // Passes the exception's message, or a fixed placeholder when it is null, together
            // with a connection hint; the socket-timeout branch uses the same layout.
            val exception1 = ApiException(
                5041,
                if (exception.message != null) exception.message!! else "(connect timeout) Unknown error",
                "Connect Timeout. Please check your connection or try again later."
            )
            exception1.requestInfo = info;
            pipe.wrap(exception1) {onResult(Result.Failure(exception1))}

        } else if (exception is SocketTimeoutException) {
            Logg.log("(SocketTimeout)");
            Logg.errorDebug(exception.message, exception);
            val exception1 = ApiException(
                5042,
                if (exception.message != null) exception.message!! else "(socket timeout) Unknown error",
                "Socket Timeout. Please check your connection or try again later."
            )
            exception1.requestInfo = info;
            pipe.wrap(exception1) {onResult(Result.Failure(exception1))}
        } else {
            var exception1: ApiException;
            try {
                // An IOException that is already an ApiException keeps its own code; otherwise the
                // cast throws, and the converted exception is marked as a server error.
                exception1 = exception as ApiException;
            } catch (e: Exception) {
                exception1 = ApiException.fromException(exception);
                exception1.serverError = true;
            }
            exception1.requestInfo = info;
            pipe.wrap(exception1) {onResult(Result.Failure(exception1))}
        }
        // Runs after whichever branch delivered the failure.
        makeCancellation(call)
    }
}
