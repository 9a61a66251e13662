/*
 * Handles OkHttp replies for the tracking endpoint and turns each into a Result for the callback.
 * Transport failures, and IO exceptions thrown while handling a reply, end in
 * TrackingFailureRunnable. Other errors go to the logging pipe with TrackingErrorLambda.
 * Unsuccessful replies first post TrackingDoneRunnable, then either exit the SDK on 401 or pass a
 * built ApiException to the pipe with TrackingFailureLambda. Successful replies are parsed into
 * TrackingEndpointResponse and posted with TrackingSuccessRunnable, and onResponse always ends
 * with makeCancellation on the call.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointResponse
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class TrackingResponseCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(TrackingFailureRunnable(callback, e, pipe, call, info))
    }

    override fun onResponse(call: Call, response: Response) {
        val reqInfo = RequestInfo.fromCall(call)

        // Shared error path for exceptions caught in onResponse: IO errors go through the same
        // runnable as onFailure, while anything else is treated as an ApiException, given the
        // request info and wrapped by the pipe.
        fun fail(t: Throwable) {
            Logg.debug("EnqueueWithResult:${TrackingEndpointResponse::class.java.name} onResponse: " + t.localizedMessage)
            if (t is IOException) {
                postToUiThread(TrackingFailureRunnable(callback, t, pipe, call, reqInfo))
                return
            }
            val apiException = t as ApiException
            apiException.requestInfo = reqInfo
            pipe.wrap(apiException, TrackingErrorLambda(callback, apiException))
        }

        try {
            try {
                // The body is read once here and reused by both the error and success branches,
                // since OkHttp's string() consumes the body.
                val responseBody = response.body?.string()

                if (!response.isSuccessful) {
                    // Loading-done is posted for every unsuccessful reply before the status code
                    // is examined.
                    postToUiThread(TrackingDoneRunnable(callback))
                    if (response.code == 401) {
                        val errorResponse = if (responseBody == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                            null
                        } else {
                            try {
                                Gson().fromJson(
                                    responseBody,
                                    ErrorResponse::class.java
                                )
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                                null
                            }
                        }
                        // A missing body, a parse failure or an absent message all fall back to
                        // "Unauthorized" as the text passed to exitSdk.
                        val message = errorResponse?.message ?: "Unauthorized"
                        exitSdk(context, message)
                    } else {
                        var apiException: ApiException
                        try {
                            apiException = ApiException.fromResponse(response, responseBody)
                            // A 404 like "Cannot GET /path" comes from a missing route, not from the service itself
                            val pattern = java.util.regex.Pattern.compile(
                                "^\\s*cannot (get|post|put|delete) /?",
                                java.util.regex.Pattern.CASE_INSENSITIVE
                            )
                            // Example: a 404 whose message is "Cannot GET /track" matches the
                            // pattern and is replaced by a generic 404 error; a 404 with any other
                            // message is kept as fromResponse built it.
                            if (apiException.code == 404) {
                                if (pattern.matcher(apiException.message).find()) {
                                    apiException = ApiException(404, "(404) Something went wrong.")
                                    Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                                }
                            }
                            apiException.requestInfo = reqInfo
                            pipe.wrap(apiException, TrackingFailureLambda(callback, apiException))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logg.error(e.message, e)
                            apiException = e as ApiException
                            apiException.requestInfo = reqInfo
                            pipe.wrap(apiException, TrackingErrorLambda(callback, apiException))
                        }
                    }
                } else {
                    val responseJsonGson =
                        if (responseBody == null) {
                            Logg.errorDebug("Null jsonResponse of ${TrackingEndpointResponse::class.java.name} cannot be deserialized")
                            null
                        } else {
                            try {
                                Gson().fromJson(
                                    responseBody,
                                    TrackingEndpointResponse::class.java
                                )
                            } catch (ex: Exception) {
                                Logg.errorDebug("Error Deserializing ${TrackingEndpointResponse::class.java.name}", ex)
                                null
                            }
                        }
                    Logg.debug("EnqueueWithResult:${TrackingEndpointResponse::class.java.name} onResponse: $responseJsonGson")
                    postToUiThread(TrackingSuccessRunnable(callback, responseJsonGson))
                }
            } catch (e: Exception) {
                fail(e)
            }
        } finally {
            // Runs on every exit from onResponse, including when fail or the error handling itself
            // throws.
            call.makeCancellation()
        }
    }
}
