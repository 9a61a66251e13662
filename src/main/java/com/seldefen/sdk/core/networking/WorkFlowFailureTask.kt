/*
 * This Runnable reports a transport IOException to the callback. It first signals that loading has
 * stopped. It then maps the exception by type to an ApiException, attaches the request info and
 * delivers a Failure inside pipe.wrap. Unresolved hosts, connect failures and socket timeouts each
 * get their own code. Any other IOException is kept or converted and flagged as a server error.
 * makeCancellation on the call runs last.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


import com.seldefen.sdk.core.logging.Logg

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import okhttp3.Call

class WorkFlowFailureTask(
    val callback: (Result<Any?>) -> Unit,
    val e: IOException,
    val pipe: ApiErrorLoggingPipe,
    val call: Call,
    val info: RequestInfo?
) : Runnable {

    override fun run() {
        // Loading is switched off before the failure reaches the callback.
        LoadingResults.emitLoading(false, callback)
        when(e) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // No clientMessage is passed here, unlike the two timeout branches below.
                ApiException(
                    code = 4044,
                    message = "A service address could not be resolved. Please check your connection OR try again later."
                ).also {
                    it.requestInfo = info
                    pipe.wrap(it) {
                        callback(Result.Failure(it))
                    }
                }
            }
            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(e.message, e)
                ApiException(
                    code = 5041,
                    message = e.message ?: "(connect timeout) Unknown error",
                    clientMessage = "Connect Timeout. Please check your connection or try again later."
                ).also {
                    it.requestInfo = info
                    pipe.wrap(it) {
                        callback(Result.Failure(it))
                    }
                }
            }
            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(e.message, e)
                ApiException(
                    code = 5042,
                    message = e.message ?: "(socket timeout) Unknown error",
                    clientMessage = "Socket Timeout. Please check your connection or try again later."
                ).also {
                    it.requestInfo = info
                    pipe.wrap(it) {
                        callback(Result.Failure(it))
                    }
                }
            }
            else -> {
                (try {
                    // If e already is an ApiException it is kept unchanged. Otherwise the failed
                    // cast throws ClassCastException, which is caught below, and a new exception
                    // is built from e.
                    e as ApiException
                }
                catch(ex: Exception) {
                    ApiException.fromException(e).apply {
                        serverError = true
                    }
                }).also {
                    it.requestInfo = info
                    pipe.wrap(it) {
                        callback(Result.Failure(it))
                    }
                }
            }
        }
        // This runs after whichever branch delivered the failure.
        call.makeCancellation()
    }
}
