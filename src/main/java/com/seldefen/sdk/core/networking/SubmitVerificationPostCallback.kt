/*
 * Turns the OkHttp outcome of a verification submit into one Result for callback. A transport
 * failure goes to SubmitFailureTask on the UI thread. A response is split into three paths: a 401
 * passed to exitSdk, other non-success codes turned into an ApiException and routed through pipe,
 * and success parsed with Gson into EnrolResponseData.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * context is used only for exitSdk on a 401, while callback and pipe are handed to each task or
 * dispatch built below.
 */
class SubmitVerificationPostCallback(private val callback: (Result<Any?>) -> Unit, private val pipe: ApiErrorLoggingPipe, private val context: Context) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(SubmitFailureTask(callback, e, pipe, call, info))
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            // The body is read once here and reused by both the error and success branches, since
            // an OkHttp body can be consumed only once; a missing body leaves jsonResponse null.
            val jsonResponse = response.body?.string()

            if (!response.isSuccessful) {
                // Loading is switched off for every non-success code before the specific error is
                // handled.
                postToUiThread(SubmitLoadingOffTask(callback))

                if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code) {

                    var errorResponse: ErrorResponse? = null
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                    } else {
                        try {
                            errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (ex: Exception) {
                            Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", ex)
                        }
                    }

                    // Falls back to "Unauthorized" when the body is null, fails to parse, or has
                    // no message.
                    exitSdk(context, errorResponse?.message ?: "Unauthorized")

                    // Skips the generic error path, though the finally block still calls
                    // makeCancellation.
                    return
                }

                try {
                    var error = ApiException.fromResponse(response, jsonResponse)

                    // Matches a "cannot <method> /path" message returned for an unknown route
                    val pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE);

                    if (error.code == 404 && pattern.matcher(error.message!!).find()) {
                        // Only a 404 whose text looks like an unknown route gets this generic
                        // message; other 404 messages pass on unchanged.
                        error = ApiException(404, "(404) Something went wrong.")
                        Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                    }

                    error.requestInfo = info
                    pipe.wrap(error, SubmitErrorDispatch(callback, error))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Logg.error(ex.message, ex)

                    (ex as ApiException).requestInfo = info
                    pipe.wrap(ex, SubmitLocalErrorDispatch(callback, ex))
                }
                return
            }

            // If the body is null or fails to parse, data stays null and is still delivered as a
            // success.
            var data: EnrolResponseData? = null
            if (jsonResponse == null) {
                Logg.errorDebug("Null jsonResponse of ${EnrolResponseData::class.java.name} cannot be deserialized")
            } else {
                try {
                    data = Gson().fromJson(jsonResponse, EnrolResponseData::class.java)
                } catch (ex: Exception) {
                    Logg.errorDebug("Error Deserializing ${EnrolResponseData::class.java.name}", ex)
                }
            }

            Logg.debug("EnqueueWithResult:" + EnrolResponseData::class.java.name + " onResponse: " + data)
            postToUiThread(SubmitSuccessTask(callback, data))

        } catch (e: Exception) {
            Logg.debug("EnqueueWithResult:" + EnrolResponseData::class.java.name + " onResponse: " + e.localizedMessage)
            // An ApiException thrown above is kept as it is; any other exception is wrapped with
            // the response status code.
            val error = e as? ApiException ?: ApiException.fromException(e, response.code)
            error.requestInfo = info
            pipe.wrap(error, SubmitRefErrorDispatch(callback, error))
        } finally {
            // Runs after both early returns and after the catch, so every onResponse path reaches
            // it.
            makeCancellation(call)
        }
    }
}
