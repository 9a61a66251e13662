/*
 * Turns an IOException from a network call into an ApiException and delivers it to the callback as
 * a Result.Failure. run first ends loading. It then picks a code and messages by the exception's
 * type: unresolved host, connect failure, socket timeout or anything else. Next it attaches the
 * request info and hands the exception to the logging pipe, together with a block that invokes the
 * callback. After every branch the call goes through makeCancellation.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import okhttp3.Call
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * IOException - the exception thrown
 * ApiErrorLoggingPipe - Wrapper of ApiException to apply the Log module
 * */
internal class ConnectionErrorRunnable(
    private val callback: ResultBlock,
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo
) : Runnable {
    override fun run() {
        // Loading is ended before any failure is sent to the same callback.
        LoadingResults.emitLoading(false, callback)
        // The checks run in a fixed order, and the first type that matches chooses the code: 4044,
        // 5041, 5042 or a generic one.
        if (error is UnknownHostException) {
            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
            val exception = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.").apply {
                requestInfo = info
            }
            pipe.wrap(exception = exception) {
                callback(Result.Failure(exception))
            }
        } else{
            if (error is ConnectException) {
                Logg.log("(ConnectException)")
                Logg.errorDebug(error.message, error)
                // A null exception message is replaced by a fixed text, so ApiException always
                // gets a message.
                val exception = ApiException(5041, error.message ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.").apply {
                    requestInfo = info
                }
                pipe.wrap(exception = exception) {
                    callback(Result.Failure(exception))
                }
            } else {
                if (error is SocketTimeoutException) {
                    Logg.log("(SocketTimeout)")
                    Logg.errorDebug(error.message, error)
                    val exception = ApiException(5042, error.message ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.").apply {
                        requestInfo = info
                    }
                    pipe.wrap(exception = exception) {
                        callback(Result.Failure(exception))
                    }
                } else {
                    // An IOException that is already an ApiException is reused. Otherwise the cast
                    // throws and fromException builds one flagged as a server error.
                    val ex = try {
                        error as ApiException
                    } catch (ex: Exception) {
                        ApiException.fromException(error).apply {
                            serverError = true
                        }
                    }.apply {
                        requestInfo = info
                    }
                    pipe.wrap(ex) {
                        callback(Result.Failure(ex))
                    }
                }
            }
        }


        // This runs after whichever branch was taken.
        call.makeCancellation()
    }
}
