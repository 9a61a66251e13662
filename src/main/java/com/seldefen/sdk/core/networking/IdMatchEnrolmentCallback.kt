/*
 * Handles the OkHttp outcome of an enrolment request and decides what the callback receives,
 * sending each outcome as a small runnable object to postToUiThread or to the ApiErrorLoggingPipe.
 * A transport failure goes straight to IdMatchEnrolmentFailure. For a response, a 401 ends the SDK
 * through exitSdk, other error codes become ApiExceptions, and a successful body is parsed with
 * Gson into IdMatchEnrolmentResponse. Any exception thrown along the way becomes an ApiException,
 * and the finally block passes the call to makeCancellation on every exit, early returns included.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.networking.IdMatchEnrolmentResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.regex.Pattern

internal class IdMatchEnrolmentCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // RequestInfo is built from the call here so that the failure runnable carries the request
        // details.
        val info = RequestInfo.fromCall(call)
        postToUiThread(
            IdMatchEnrolmentFailure(
                callback,
                e,
                pipe,
                call,
                info
            )
        )
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            var jsonResponse: String?
            try {
                // The body is read into a string once, and every later branch works on that
                // string; an exception thrown while reading goes to the outer catch.
                jsonResponse = response.body?.string()
                var value: Any? = null
                when {
                    !response.isSuccessful -> {
                        // Loading is stopped before the error is examined, so both the 401 exit
                        // and the error deliveries below come after it.
                        postToUiThread(IdMatchEnrolmentStopLoading(callback))

                        // On 401 the body is parsed as ErrorResponse only to get a message; a null
                        // body or a parse failure leaves it null, and exitSdk then gets
                        // Unauthorized. The callback receives no Result on this path.
                        if (response.code == 401) {
                            value = if (jsonResponse == null) {
                                Logg.errorDebug(
                                    "Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized"
                                )
                                null
                            } else {
                                try {
                                    Gson().fromJson(
                                        jsonResponse,
                                        ErrorResponse::class.java
                                    )
                                } catch (e: Exception) {
                                    // Error
                                    val renderException = e
                                    Logg.errorDebug(
                                        "Error Deserializing " + ErrorResponse::class.java.name,
                                        renderException
                                    )
                                    null
                                }
                            }
                            val errorResponse = value as ErrorResponse?
                            exitSdk(context, errorResponse?.message ?: "Unauthorized")
                            return
                        }
                        // General errors happen here
                        try {
                            var apiException = ApiException.fromResponse(
                                response,
                                jsonResponse
                            )
                            val p =
                                "^\\s*cannot (get|post|put|delete) /?"
                            val pCanGet = Pattern.compile(
                                p,
                                Pattern.CASE_INSENSITIVE
                            )
                            // Example: a 404 whose message is "Cannot GET /users" matches the
                            // case-insensitive pattern, so it is replaced by a fixed 404
                            // ApiException and a PATH404 line is logged.
                            if (apiException.code == 404 && pCanGet.matcher(apiException.message!!)
                                    .find()
                            ) {
                                apiException = ApiException(
                                    404,
                                    "(404) Something went wrong."
                                )
                                Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                            }
                            apiException.requestInfo = info
                            pipe.wrap(
                                apiException,
                                IdMatchEnrolmentApiError(
                                    callback,
                                    apiException
                                )
                            )
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logg.error(e.message, e)
                            (e as ApiException).requestInfo = info
                            pipe.wrap(e, IdMatchEnrolmentServerError(callback, e))
                            return
                        }
                    }
                    // Successful response with a body: a Gson failure is only logged, so value
                    // stays null and success is still posted.
                    jsonResponse != null -> {
                        try {
                            value = Gson().fromJson(
                                jsonResponse,
                                IdMatchEnrolmentResponse::class.java
                            )
                        } catch (e: Exception) {
                            // Error
                            val renderException = e
                            Logg.errorDebug(
                                "Error Deserializing " + IdMatchEnrolmentResponse::class.java.name,
                                renderException
                            )
                        }
                    }
                    else -> {
                        // Successful but empty body: value stays null.
                        Logg.errorDebug(
                            "Null jsonResponse of " + IdMatchEnrolmentResponse::class.java.name + " cannot be deserialized"
                        )
                    }
                }
                Logg.debug(
                    "EnqueueWithResult:" + IdMatchEnrolmentResponse::class.java.name + " onResponse: " + value
                )
                // Reached only for successful responses, because every error branch above returns
                // first.
                postToUiThread(
                    IdMatchEnrolmentSuccess(
                        callback,
                        value
                    )
                )
            } catch (e: Exception) {
                // Any exception from the try above, such as one thrown while reading the body,
                // ends up here, and response.code is passed to ApiException.fromException along
                // with it.
                Logg.debug("EnqueueWithResult:" + IdMatchEnrolmentResponse::class.java.name + " onResponse: " + e.localizedMessage)
                // the caught error is wrapped in an ApiException when it is not one already
                val apiError = e as? ApiException
                    ?: ApiException.fromException(e, response.code)
                apiError.requestInfo = info
                pipe.wrap(apiError, IdMatchEnrolmentFallbackError(callback, apiError))
            }
        } finally {
            makeCancellation(call)
        }
    }
}
