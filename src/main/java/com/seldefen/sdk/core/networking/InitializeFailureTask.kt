package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.InitializeResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

/**
 * Delivers a finished loading status followed by a failure status for an
 * initialize request, classifying the [IOException] that made it fail.
 * Meant to be run as a [Runnable] via [run].
 *
 * @suppress
 * */
internal class InitializeFailureTask(
    private val e: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo,
    private val onResult: ((Result<InitializeResponse?>) -> Unit)
): Runnable {

    /**
     * To be used in conjunction with a [Runnable] handler.
     * */
    override fun run() {
        // Report that loading has finished
        val loading: Result<InitializeResponse?> = Result.Loading(false)
        if (loading is Result.Success) {
            val data = loading.data as InitializeResponse?
            if (data != null) {
                ServiceClient.token = data.token.accessToken
            }
        }
        // Loading(false) is delivered before any failure, so the caller sees loading end first.
        onResult(loading)
        // Classify the exception
        when (e) {
            is UnknownHostException -> {
                // The host name could not be resolved; this is reported with code 4044.
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // Build the exception for this failure
                var ref = ApiException(
                    4044,
                    "A service address could not be resolved. Please check your connection OR try again later."
                )
                // Set the request info
                ref.requestInfo = info
                // Wrap the exception pipe
                pipe.wrap(ref) {
                    // Deliver the failure
                    val failure: Result<InitializeResponse?> = Result.Failure(ref)
                    if (failure is Result.Success) {
                        val data = failure.data as InitializeResponse?
                        if (data != null) {
                            ServiceClient.token = data.token.accessToken
                        }
                    }
                    onResult(failure)
                }
            }
            is ConnectException -> {
                // Reported with code 5041. The exception message is used, or a fixed fallback when
                // it is null, plus a fixed connection hint.
                Logg.log("(ConnectException)")
                Logg.errorDebug(e.message, e)
                // Build the exception for this failure
                var ref = ApiException(
                    5041,
                    "${e.message ?: "(connect timeout) Unknown error"}",
                    "Connect Timeout. Please check your connection or try again later."
                )
                // Set the request info
                ref.requestInfo = info
                // Wrap the exception pipe
                pipe.wrap(ref) {
                    // Deliver the failure
                    val failure: Result<InitializeResponse?> = Result.Failure(ref)
                    if (failure is Result.Success) {
                        val data = failure.data as InitializeResponse?
                        if (data != null) {
                            ServiceClient.token = data.token.accessToken
                        }
                    }
                    onResult(failure)
                }
            }
            is SocketTimeoutException -> {
                // Same shape as the connect case, with code 5042.
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(e.message, e)
                // Build the exception for this failure
                var ref = ApiException(
                    5042,
                    "${e.message ?: "(socket timeout) Unknown error"}",
                    "Socket Timeout. Please check your connection or try again later."
                )
                // Set the request info
                ref.requestInfo = info
                // Wrap the exception pipe
                pipe.wrap(ref) {
                    // Deliver the failure
                    val failure: Result<InitializeResponse?> = Result.Failure(ref)
                    if (failure is Result.Success) {
                        val data = failure.data as InitializeResponse?
                        if (data != null) {
                            ServiceClient.token = data.token.accessToken
                        }
                    }
                    onResult(failure)
                }
            }
            else -> {

                // Any other IOException is reused when the cast to ApiException succeeds.
                // Otherwise the ClassCastException is caught, and the exception is converted with
                // fromException and flagged serverError.
                var ref: ApiException
                try {
                    // A failed cast throws, which sends control to the catch below.
                    ref = (e as ApiException)
                } catch (exception: Exception) {
                    ref = ApiException.fromException(e)
                    ref.serverError = true
                }
                // Set the request info
                ref.requestInfo = info
                // Wrap the exception pipe
                pipe.wrap(ref) {
                    // Deliver the failure
                    val failure: Result<InitializeResponse?> = Result.Failure(ref)
                    if (failure is Result.Success) {
                        val data = failure.data as InitializeResponse?
                        if (data != null) {
                            ServiceClient.token = data.token.accessToken
                        }
                    }
                    onResult(failure)
                }
            }
        }
        // Make cancellation
        call.makeCancellation()
    }
}
