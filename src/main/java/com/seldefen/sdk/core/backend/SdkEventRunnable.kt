/*
 * Converts a transport IOException into an ApiException and routes it through pipe.wrap with a
 * failure function chosen by the exception's type. run first calls
 * LoadingResults.emitLoading(false, callback), then takes one branch for unknown host, connect
 * failure, socket timeout or anything else. Each branch sets info as requestInfo before wrapping,
 * and makeCancellation(call) runs last whichever branch was taken.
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

internal class SdkEventRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {

    override fun run() {
        LoadingResults.emitLoading(false, callback)
        val apiException: ApiException
        // The branches test java.net types, so their subclasses land in the same branch and every
        // other IOException falls to else.
        when (exception) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // A fixed message is used, so the original exception's text is logged nowhere and
                // not carried into the ApiException.
                apiException = ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later."
                )
                apiException.requestInfo = info
                pipe.wrap(
                    apiException,
                    SdkHostFailure(callback, apiException)
                )
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(exception.message, exception)
                // The raw message goes in the second argument, or a fallback text when it is null,
                // and a fixed connection hint goes in the third.
                apiException = ApiException(
                    5041,
                    exception.message ?: "(connect timeout) Unknown error",
                    "Connect Timeout. Please check your connection or try again later."
                )
                apiException.requestInfo = info
                pipe.wrap(
                    apiException,
                    SdkConnectFailure(callback, apiException)
                )
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(exception.message, exception)
                apiException = ApiException(
                    5042,
                    exception.message ?: "(socket timeout) Unknown error",
                    "Socket Timeout. Please check your connection or try again later."
                )
                apiException.requestInfo = info
                pipe.wrap(
                    apiException,
                    SdkSocketFailure(callback, apiException)
                )
            }
            else -> {
                // The cast succeeds only if the exception is already an ApiException; otherwise
                // fromException builds one and marks it with serverError = true.
                apiException = try {
                    exception as ApiException
                }catch (e:Exception){
                    ApiException.fromException(exception).also {
                        it.serverError = true
                    }
                }
                apiException.requestInfo = info
                pipe.wrap(
                    apiException,
                    SdkOtherFailure(callback, apiException)
                )
            }
        }

        // Runs only after the chosen branch has handed its exception to pipe.wrap.
        makeCancellation(call)
    }
}
