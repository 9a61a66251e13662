/*
 * Turns the outcome of an OkHttp verification request into a Result handed to a caller-supplied
 * function. Transport failures and non-success HTTP replies become ApiException values that carry
 * the call's RequestInfo. Each failure is delivered through pipe.wrap, which receives the
 * exception and a lambda that sends Result.Failure. A 401 reply never produces a Result and calls
 * exitSdk instead. A successful body is parsed with Gson into VerificationResponse. After each
 * outcome, loading is reset through LoadingResults and makeCancellation(call) is run.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import app.network.util.LoadingResults
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.networking.VerificationResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * context is used only when a 401 reply triggers exitSdk.
 */
class SubmitVerificationCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
) :
    Callback {
    /**
     * RequestInfo is read from the call before posting, and everything after that runs inside the
     * posted block, including makeCancellation.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread {
            LoadingResults.emitLoading(false, callback)
            var exception: ApiException
            if (e is UnknownHostException) {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // The known connection errors each get a fixed code: 4044 for an unresolved host,
                // 5041 for ConnectException and 5042 for SocketTimeoutException. The two timeout
                // cases keep the exception text in message and put user-facing text in
                // clientMessage.
                exception = ApiException(
                    code= 4044,
                    message ="A service address could not be resolved. Please check your connection OR try again later."
                )
                exception.requestInfo = info
                pipe.wrap(exception) { callback(Result.Failure(exception)) }
            } else if (e is ConnectException) {
                Logg.log("(ConnectException)")
                Logg.errorDebug(e.message, e)
                exception = ApiException(
                    code = 5041,
                    message = e.message ?: "(connect timeout) Unknown error",
                    clientMessage = "Connect Timeout. Please check your connection or try again later."
                )
                exception.requestInfo = info
                pipe.wrap(exception) { callback(Result.Failure(exception)) }
            } else if (e is SocketTimeoutException) {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(e.message, e)
                exception = ApiException(
                    code = 5042,
                    message = e.message ?: "(socket timeout) Unknown error",
                    clientMessage = "Socket Timeout. Please check your connection or try again later."
                )

                exception.requestInfo = info
                pipe.wrap(exception) { callback(Result.Failure(exception)) }
            } else {
                // A plain IOException fails this cast with ClassCastException, so it is wrapped by
                // fromException and flagged as a server error. An IOException that is already an
                // ApiException passes through unchanged.
                exception = try {
                    e as ApiException
                } catch (ex: Exception) {
                    ApiException.fromException(e).apply {
                        serverError = true
                    }
                }
                exception.requestInfo = info
                pipe.wrap(exception) { callback(Result.Failure(exception)) }
            }
            makeCancellation(call)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        var verificationResponse: VerificationResponse? = null
        var data: String? = null
        var exception: ApiException
        try {
            try {
                // string() consumes the body, so it is read once here and data is reused by both
                // the error path and the success path.
                data = response.body?.string()
                if (!response.isSuccessful) {
                    // On the error path loading is turned off before branching, while the success
                    // path turns it off together with delivering the result.
                    postToUiThread { LoadingResults.emitLoading(false, callback) }
                    // A 401 reply stops here without calling callback, and the finally block still
                    // runs makeCancellation.
                    if (response.code == 401) {
                        var errorResponse: ErrorResponse? = null
                        // Both a missing body and JSON that Gson cannot parse leave errorResponse
                        // null, so the message falls back to "Unauthorized".
                        if (data == null) {
                            Logg.errorDebug("Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized")
                        } else {
                            try {
                                errorResponse =
                                    Gson().fromJson(data, ErrorResponse::class.java)
                            } catch (ex: Exception) {
                                Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, ex)
                            }
                        }
                        val message =
                            errorResponse?.message ?: "Unauthorized"
                        exitSdk(context, message)
                        return
                    }
                    try {
                        exception = ApiException.fromResponse(response, data)
                        // find() with the ^ anchor matches only at the start after optional
                        // spaces. For example, "Cannot POST /verify" matches and is replaced by
                        // the generic 404 message, while "user cannot post" does not match.
                        val notFoundPattern =
                            Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                        if (exception.code == 404 && notFoundPattern.matcher(exception.message!!).find()) {
                            exception = ApiException(
                                404,
                                "(404) Something went wrong."
                            )
                            Logg.log("(PATH404) Something went wrong. Please contact Acme support")
                        }
                        exception.requestInfo = info
                        // c is a val snapshot of exception for the posted lambda, so the lambda
                        // sees this value even though exception is a var.
                        val c = exception
                        pipe.wrap(exception) { postToUiThread { callback(Result.Failure(c)) } }
                        return
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logg.error(ex.message, ex)
                        // If ex is not an ApiException, this cast throws, and the outer catch then
                        // builds the exception with fromException.
                        exception = ex as ApiException
                        exception.requestInfo = info
                        pipe.wrap(exception) { postToUiThread { callback(Result.Failure(exception)) } }
                        return
                    }
                }
                // A null body or a Gson failure leaves verificationResponse null, and the caller
                // still receives Result.Success(null).
                if (data == null) {
                    Logg.errorDebug("Null jsonResponse of " + VerificationResponse::class.java.name + " cannot be deserialized")
                } else {
                    try {
                        verificationResponse =
                            Gson().fromJson(data, VerificationResponse::class.java)
                    } catch (ex: java.lang.Exception) {
                        Logg.errorDebug("Error Deserializing " + VerificationResponse::class.java.name, ex)
                    }
                }
                val model = verificationResponse
                Logg.debug("EnqueueWithResult:" + VerificationResponse::class.java.name + " onResponse: " + model)
                postToUiThread {
                    LoadingResults.emitLoading(false, callback)
                    callback(Result.Success(model))
                }
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:" + VerificationResponse::class.java.name + " onResponse: " + e.localizedMessage)
                // Exceptions thrown while reading the body or handling an error reply land here.
                // An ApiException is kept as is, and anything else is wrapped by fromException.
                exception = e as? ApiException ?: ApiException.fromException(e)
                exception.requestInfo = info
                pipe.wrap(exception) { postToUiThread { callback(Result.Failure(exception)) } }
            }
        } finally {
            // Unlike onFailure, makeCancellation runs here on the OkHttp callback thread and not
            // in a posted block. It runs on every exit, including the early returns.
            makeCancellation(call)
        }
    }
}
