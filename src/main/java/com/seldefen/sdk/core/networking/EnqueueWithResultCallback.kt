/*
 * Adapts an OkHttp callback into a single Result callback. Network failures go to FailureUiTask.
 * Each response body is read once as text and then takes one of three paths: success, where Gson
 * parses the body for SuccessUiTask; 401, where the server message or "Unauthorized" goes to
 * exitSdk; or any other error status, which becomes an ApiException tagged with request info and
 * sent through the pipe's wrap. Every response path ends with makeCancellation for the call.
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

class EnqueueWithResultCallback<T>(
    private val onResult: ((Result<T>) -> Unit?)?,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(FailureUiTask(onResult, e, pipe, call, info));
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            try {
                // OkHttp lets a body be read only once, so this one string serves both success
                // parsing and error parsing; a missing body gives null.
                val jsonResponse = response.body?.string()
                if (response.isSuccessful) {
                    // Stays null when the body is missing or Gson throws, and SuccessUiTask still
                    // receives that null.
                    var obj: T? = null
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of " + Any::class.java.name + " cannot be deserialized")
                    } else {
                        try {
                            obj = Gson().fromJson(jsonResponse, Any::class.java) as T
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing " + Any::class.java.name, e)
                        }
                    }
                    Logg.debug("EnqueueWithResult:" + Any::class.java.name + " onResponse: " + obj)
                    postToUiThread(SuccessUiTask(onResult, obj));
                } else {
                    // Posted for every non-2xx status before the code is checked, so it comes
                    // ahead of the 401 exit or the piped error.
                    postToUiThread(UnsuccessfulUiTask(onResult));
                    var apiError: ApiException? = null
                    if (response.code == 401) {
                        val errorResponse = if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized")
                            null
                        } else {
                            try {
                                Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, e)
                                null
                            }
                        }
                        // Falls back to "Unauthorized" when the body is absent, cannot be parsed,
                        // or carries no message.
                        val message = errorResponse?.message ?: "Unauthorized"
                        exitSdk(context, message)
                    } else {
                        try {
                            apiError = ApiException.fromResponse(response, jsonResponse)
                            // A 404 for an unknown route is reported with a generic message instead of the raw path
                            val pathPattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                            // The pattern is anchored at the start and ignores case, so a 404
                            // reading "Cannot GET /v1/items" is replaced, while "Item not found"
                            // keeps its own message.
                            if (apiError!!.code == 404 && pathPattern.matcher(apiError.message as CharSequence).find()) {
                                apiError = ApiException(404, "(404) Something went wrong.")
                                Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                            }
                            // Request info is attached after any replacement, so the generic 404
                            // carries it too.
                            apiError.requestInfo = info
                            pipe.wrap(apiError, ResponseApiErrorTask(onResult, apiError))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logg.error(e.message, e)
                            // A failure while building or wrapping the error is cast here; the
                            // return that follows still runs the finally block.
                            apiError = e as ApiException
                            apiError.requestInfo = info
                            pipe.wrap(apiError, CastApiErrorTask(onResult, apiError))
                            return
                        }
                    }
                }
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:" + Any::class.java.name + " onResponse: " + e.localizedMessage)
                // Exceptions that escape the inner blocks, such as a failed body read, are kept if
                // they are already ApiException; otherwise they are converted using the response
                // status code.
                val exception = e as? ApiException ?: ApiException.fromException(e, response.code)
                exception.requestInfo = info
                pipe.wrap(exception, FallbackApiErrorTask(onResult, exception))
            }
        } finally {
            // Runs after every outcome, including the early return and the fallback path.
            makeCancellation(call);
        }
    }

}
