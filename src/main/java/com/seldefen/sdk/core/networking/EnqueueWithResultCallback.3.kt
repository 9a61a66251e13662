/*
 * Adapts an OkHttp asynchronous call into the SDK's Result callback. A successful body is parsed
 * by Gson into an untyped value and delivered as Success. Failures become ApiException values that
 * are passed to the error pipe together with the Failure callback. A 401 delivers no Failure; it
 * parses an ErrorResponse only for its message and hands that to exitSdk. Every onResponse path
 * ends by passing the call to makeCancellation.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class EnqueueWithResultCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val errorPipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {

    /**
     * Transport failures have no HTTP status, so they are reported with code 0 and the exception's
     * message, or its toString when the message is null.
     */
    override fun onFailure(call: Call, e: IOException) {
        val requestInfo = RequestInfo.fromCall(call)
        postToUiThread {
            val apiException = ApiException(0, e.localizedMessage ?: e.toString())
            apiException.requestInfo = requestInfo
            errorPipe.wrap(apiException) { callback(Result.Failure(apiException)) }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call);

        try {
            try {
                // A response body can be read only once, so it is kept as a string for both the
                // success parse and the error paths below.
                var jsonResponse = response.body?.string()
                if (response.isSuccessful) {
                    var result: Any? = null
                    try {
                        // A null body and a body Gson cannot parse both yield a null result, which
                        // is still delivered as Success.
                        result = if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${Any::class.java.name} cannot be deserialized")
                            null
                        } else
                            try {
                                // Parsing into Any uses Gson's generic mapping, so a JSON object
                                // becomes a map and JSON numbers become doubles.
                                Gson().fromJson(jsonResponse, Any::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${Any::class.java.name}", e)
                                null
                            }
                    } catch (e: Exception) {
                        Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: ${e.localizedMessage}")
                        val apiError = e as ApiException
                        apiError.requestInfo = requestInfo
                        errorPipe.wrap(
                            e as ApiException
                        ) { callback(Result.Failure(e)) }
                        return
                    }
                    Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: $result")
                    postToUiThread {
                        callback(Result.Success(result))
                    }
                    return
                }
                // Any unsuccessful response ends the loading state first
                postToUiThread {
                    callback(Result.Loading(false))
                }

                // For example, a body of {"message":"Token expired"} passes "Token expired" to
                // exitSdk, while a missing or unparsable body passes "Unauthorized".
                if (response.code == 401) {
                    val errorResponse = if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        null
                    } else
                        try {
                            Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                            null
                        }
                    val exitMsg = errorResponse?.message ?: "Unauthorized"
                    exitSdk(context, exitMsg)
                } else {
                    try {
                        var apiException: ApiException = ApiException.fromResponse(response, jsonResponse)
                        // Matches the server's generic "Cannot GET /path" style 404 bodies
                        val regex = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)

                        // For example, a 404 whose message is "Cannot GET /v1/items" is replaced
                        // by a generic 404 exception, while a 404 carrying the server's own error
                        // text is passed on unchanged.
                        if (apiException.code == 404 && regex.matcher(apiException.message!!).find()) {
                            apiException = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact Exampleid support")
                        }

                        apiException.requestInfo = requestInfo
                        errorPipe.wrap(
                            apiException
                        ) { callback(Result.Failure(apiException)) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        val apiError = e as ApiException
                        apiError.requestInfo = requestInfo
                        errorPipe.wrap(
                            e
                        ) { callback(Result.Failure(e)) }
                    }
                }
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: ${e.localizedMessage}")
                // Other exceptions, such as an IOException while reading the body, are converted
                // with fromException so the callback still receives an ApiException.
                val apiError = e as? ApiException ?: ApiException.fromException(e)
                apiError.requestInfo = requestInfo
                errorPipe.wrap(
                    apiError
                ) { callback(Result.Failure(apiError)) }
            }
        } finally {
            // This runs on every exit from onResponse, including the early return after Success.
            makeCancellation(call)
        }
    }
}
