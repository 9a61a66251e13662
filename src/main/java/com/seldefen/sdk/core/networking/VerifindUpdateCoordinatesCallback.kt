/*
 * Handles the OkHttp result of an update-coordinates request and reports it through the callback
 * lambda as a Result. A transport failure goes straight to a failure runnable with a snapshot of
 * the request. For an answer, the body is read once as text. A 401 ends in exitSdk with a message;
 * other error codes become an ApiException passed through pipe.wrap; a success is parsed with Gson
 * and posted. makeCancellation(call) runs after every onResponse path.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.verifind.UpdateCordResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * callback receives the outcome; pipe wraps every ApiException raised here; context is used only
 * for exitSdk.
 */
class VerifindUpdateCoordinatesCallback(
    private val callback: (result: Result<UpdateCordResponse?>) -> Unit,
    internal val pipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // The snapshot is taken before posting so the failure runnable carries the request's URL,
        // method and body.
        val requestInfo = RequestInfo.fromCall(call)
        postToUiThread(UpdateCoordinatesFailureRunnable(callback, e, pipe, call, requestInfo))
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call)
        try {
            var jsonResponse: String? = null
            try {
                // OkHttp allows a body to be read only once, so the rest of the method works from
                // jsonResponse, which stays null when there is no body.
                jsonResponse = response.body?.string()

                if (!response.isSuccessful) {
                    // This is posted for every non-successful code, including 401, before the code
                    // is looked at.
                    postToUiThread(UpdateCoordinatesNotSuccessfulRunnable(callback))
                    if (response.code == 401) {
                        var deserializedResponse: ErrorResponse? = null
                        if (jsonResponse != null) {
                            try {
                                deserializedResponse =
                                    Gson().fromJson<ErrorResponse?>(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, e)
                            }
                        } else {
                            Logg.errorDebug(
                                "Null jsonResponse of "
                                        + ErrorResponse::class.java.name
                                        + " cannot be deserialized"
                            )
                        }
                        // The server's message is used only when the body parsed and had one; a
                        // null body or failed parse falls back to "Unauthorized".
                        val errorMessage: String? = if (deserializedResponse?.message != null) {
                            deserializedResponse.message
                        } else {
                            "Unauthorized"
                        }
                        exitSdk(context, errorMessage!!)
                        // Returning here skips the ApiException path, but the finally block still
                        // calls makeCancellation.
                        return
                    }
                    try {
                        var exception = ApiException.Companion.fromResponse(response, jsonResponse)
                        // Example: a message such as "  Cannot GET /coords" matches
                        // (case-insensitive, leading spaces allowed), while "Not found" does not,
                        // so only routing-style 404s are replaced.
                        val pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                        // A routing 404 ("Cannot GET /...") is replaced by a generic message
                        if (exception.code == 404 && pattern.matcher(exception.message as CharSequence).find()) {
                            exception = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        }
                        // The request snapshot is attached before wrapping so the pipe gets the
                        // failing request with the error.
                        exception.requestInfo = requestInfo
                        pipe.wrap(exception, UpdateCoordinatesApiErrorLambda(callback, exception))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logg.error(ex.message, ex)
                        val apiException = ex as ApiException
                        apiException.requestInfo = requestInfo
                        pipe.wrap(apiException, UpdateCoordinatesCastFailureLambda(callback, apiException))
                    }
                    // Stops error responses from reaching the success parsing below.
                    return
                }

                // Stays null when the body is missing or Gson throws, and the success runnable is
                // still posted with that null value.
                var deserializedResponse: UpdateCordResponse? = null
                if (jsonResponse != null) {
                    try {
                        deserializedResponse =
                            Gson().fromJson<UpdateCordResponse?>(jsonResponse, UpdateCordResponse::class.java)
                    } catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing " + UpdateCordResponse::class.java.name, e)
                    }
                } else {
                    Logg.errorDebug(
                        "Null jsonResponse of "
                                + UpdateCordResponse::class.java.name
                                + " cannot be deserialized"
                    )
                }

                Logg.debug(
                    "EnqueueWithResult:" + UpdateCordResponse::class.java.name + " onResponse: " + deserializedResponse
                )

                postToUiThread(UpdateCoordinatesSuccessRunnable(callback, deserializedResponse))
            } catch (e: Exception) {
                Logg.debug(
                    "EnqueueWithResult:" + UpdateCordResponse::class.java.name + " onResponse: " + e.localizedMessage
                )

                // An ApiException thrown above is reused; any other exception is converted with
                // the HTTP status code, for example 500.
                val apiException = e as? ApiException ?: ApiException.fromException(e, response.code)
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, UpdateCoordinatesWrapFailureLambda(callback, apiException))
            }
        } finally {
            // Runs on every path through onResponse, including both early returns and the outer
            // catch.
            makeCancellation(call)
        }
    }

}
