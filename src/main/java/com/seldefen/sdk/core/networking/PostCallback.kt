/*
 * OkHttp Callback that turns each finished request into a single outcome for the caller's
 * callback. Transport failures go to ConnectionFailureTask through postToUiThread. For responses,
 * the body is read once. A non-2xx status becomes an ApiException that is handed to the pipe with
 * a failure wrapper, and a 401 calls exitSdk instead. A 2xx body is parsed by Gson into an untyped
 * value and posted as a SuccessTask. On every path, call.makeCancellation runs last.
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

class PostCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
    ) : Callback {

    /**
     * The request details are captured here; mapping the IOException to an ApiException happens
     * later inside ConnectionFailureTask.
     */
    override fun onFailure(call: Call, e: IOException) {
        val reqInfo = RequestInfo.fromCall(call)
        postToUiThread(ConnectionFailureTask(callback, e, pipe, call, reqInfo))
    }

    override fun onResponse(call: Call, response: Response) {
        val reqInfo = RequestInfo.fromCall(call)
        try {
            try {
                // An OkHttp body can be read only once, so the text is stored here and reused by
                // both the error and success paths; a missing body gives null.
                val jsonResponse = response.body?.string()
                if (!response.isSuccessful) {
                    // Loading is cleared before any error handling, so the 401 exit path below
                    // also clears it.
                    postToUiThread(StopLoadingTask(callback))
                    // An unauthorized response leaves the SDK with the server's message
                    if (response.code == 401) {
                        // This stays null when the body is missing or is not valid ErrorResponse
                        // JSON, and the exit message then falls back to "Unauthorized".
                        var errorResponse: ErrorResponse? = null
                        if (jsonResponse != null) {
                            try {
                                errorResponse = Gson().fromJson(
                                    jsonResponse, ErrorResponse::class.java
                                )
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                            }
                        } else {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        }
                        exitSdk(context, errorResponse?.message ?: "Unauthorized")
                        // This path hands nothing to the pipe; the finally block still runs
                        // makeCancellation.
                        return
                    }
                    try {
                        var exception = ApiException.fromResponse(response, jsonResponse)
                        // A 404 whose message reads like "Cannot GET /path" points at a wrong endpoint path
                        val errorMessagePattern =
                            Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                        // Example: "Cannot GET /v1/items" matches (leading spaces and any letter
                        // case are allowed), so the server's 404 is replaced by a generic one;
                        // "Item not found" does not match and is kept.
                        if (exception.code == 404 && errorMessagePattern.matcher(exception.message!!).find()) {
                            exception = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact Acme support")
                        }
                        exception.requestInfo = reqInfo
                        pipe.wrap(exception, ApiFailureWrapper(callback, exception))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        // Only an ApiException is expected here; any other type makes this cast
                        // throw, and that exception reaches the outer catch below.
                        val ex = (e as ApiException)
                        ex.requestInfo = reqInfo
                        pipe.wrap(ex, CaughtFailureWrapper(callback, ex))
                    }
                    return
                }
                // For a 2xx response, payload stays null when the body is missing or is not valid
                // JSON, and SuccessTask still reports Success with that null.
                var payload: Any? = null
                if (jsonResponse != null) {
                    try {
                        // Parsing into Any gives Gson's untyped form; for example, a JSON object
                        // becomes a map and JSON numbers become doubles.
                        payload = Gson().fromJson(jsonResponse, Any::class.java)
                    } catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing ${Any::class.java.name}", e)
                    }
                } else {
                    Logg.errorDebug("Null jsonResponse of ${Any::class.java.name} cannot be deserialized")
                }
                Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: $payload")
                postToUiThread(SuccessTask(callback, payload))
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: ${e.localizedMessage}")
                // An ApiException is reused as is; any other exception is wrapped with the HTTP
                // status code.
                val ex = e as? ApiException ?: ApiException.fromException(e, response.code)
                ex.requestInfo = reqInfo
                pipe.wrap(ex, ParseFailureWrapper(callback, ex))
            }
        } finally {
            // Because it sits in finally, it runs after the 401 return, after the error-path
            // return and when an exception is thrown.
            call.makeCancellation()
        }
    }
}
