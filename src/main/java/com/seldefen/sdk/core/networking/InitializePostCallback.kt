/*
 * Handles the OkHttp result of the SDK initialize request and delivers it to a callback typed for
 * InitializeResponse. Transport failures go straight to InitializeFailureTask through
 * postToUiThread. A response body is read once, then split three ways: a 401 branch that exits the
 * SDK, a non-success branch that builds an ApiException and passes it with a failure lambda to
 * pipe.wrap, and a success branch that deserializes the body with Gson. Each path captures
 * RequestInfo from the call first. makeCancellation runs in a finally block on every exit from
 * onResponse, including early returns.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.networking.InitializeResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class InitializePostCallback(
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context,
    private val callback: (Result<InitializeResponse?>) -> Unit
) : Callback {
    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        val requestInfo = RequestInfo.fromCall(call)

        postToUiThread(InitializeFailureTask(e, pipe, call, requestInfo, callback))
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call)

        try {
            val jsonResponse: String?
            try {
                // The body is read here, before the status check, because an OkHttp body can be
                // consumed only once and both the error and success paths need its text. An
                // IOException from the read lands in the outer catch below.
                jsonResponse = response.body?.string()
                if (!response.isSuccessful) {
                    // This is posted for every non-success status, including 401, before any
                    // status-specific handling.
                    postToUiThread(InitializeLoadingTask(callback))

                    if (response.code == 401) {
                        /**
                         * This handles the returned ErrorResponse purely for the
                         * returned field "message". No other field is required
                         * at this point.
                         */
                        var errorResponse: ErrorResponse? = null
                        // A null body or a Gson failure leaves errorResponse null, so exitSdk
                        // receives the fallback text "Unauthorized".
                        if (null == jsonResponse) {
                            Logg.errorDebug(
                                "Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized"
                            )
                        } else {
                            try {
                                val gson = Gson()
                                errorResponse = gson.fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug(
                                    "Error Deserializing " + ErrorResponse::class.java.name, e
                                )
                            }
                        }
                        exitSdk(context, errorResponse?.message ?: "Unauthorized")

                        // Returns without building an ApiException or calling pipe.wrap; the
                        // finally block still calls makeCancellation.
                        return
                    }

                    try {
                        var apiException = ApiException.fromResponse(response, jsonResponse)
                        val pattern = Pattern.compile(
                            "^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE
                        )
                        // Example: a 404 whose message is "Cannot GET /init" matches the
                        // case-insensitive pattern and is replaced by a generic 404 ApiException.
                        // A 404 with any other message keeps the server's text.
                        if (apiException.code == 404 && pattern.matcher(
                                apiException.message!!
                            ).find()
                        ) {
                            apiException = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact Acme support")
                        }
                        apiException.requestInfo = requestInfo
                        pipe.wrap(apiException, InitializeFailureLambda(apiException, callback))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        val apiException = e as ApiException
                        apiException.requestInfo = requestInfo
                        pipe.wrap(apiException, InitializeRefFailureLambda(apiException, callback))
                    }

                    return
                }
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:" + InitializeResponse::class.java.name + " onResponse: " + e.localizedMessage)
                if (e is IOException) {
                    postToUiThread(InitializeFailureTask(e, pipe, call, requestInfo, callback))
                    return
                }
                val apiException = e as ApiException
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, InitializeFinalFailureLambda(apiException, callback))
                return
            }

            /**
             * The response body is returned after making sure that the request was processed successfully,
             * i.e. isSuccessful() returned true.
             */
            try {
                // This stays null when the body is null or Gson fails, and InitializeSuccessTask
                // is still posted with null in both cases.
                var returnedObject: InitializeResponse? = null

                if (null == jsonResponse) {
                    Logg.errorDebug(
                        "Null jsonResponse of " + InitializeResponse::class.java.name + " cannot be deserialized"
                    )
                } else {
                    try {
                        val gson = Gson()
                        returnedObject = gson.fromJson(jsonResponse, InitializeResponse::class.java)
                    } catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing " + InitializeResponse::class.java.name, e)
                    }
                }

                Logg.debug("EnqueueWithResult:" + InitializeResponse::class.java.name + " onResponse: " + returnedObject)
                postToUiThread(InitializeSuccessTask(returnedObject, callback))
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:" + InitializeResponse::class.java.name + " onResponse: " + e.localizedMessage)
                val apiException = e as ApiException
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, InitializeFinalFailureLambda(apiException, callback))
            }
        } finally {
            makeCancellation(call)
        }
    }
}
