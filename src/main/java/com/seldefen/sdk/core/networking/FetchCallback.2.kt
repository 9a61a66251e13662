/*
 * Turns an OkHttp call outcome into a Result for the callback. Transport failures go to
 * FetchFailureRunnable via postToUiThread. Non-2xx responses either exit the SDK on 401 or become
 * an ApiException passed to pipe.wrap. 2xx bodies are parsed by Gson into a plain object and
 * posted in FetchSuccessRunnable.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.regex.Pattern

class FetchCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // RequestInfo is read from the call so that the later failure carries it.
        val requestInfo = RequestInfo.fromCall(call)
        postToUiThread(FetchFailureRunnable(callback, e, pipe, call, requestInfo))
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call)

        try {
            // Read once, before the status check, because an OkHttp body can be consumed only
            // once; both branches reuse this string.
            val jsonResponse: String? = response.body?.string()
            val unsuccessful = !response.isSuccessful
            if (unsuccessful) {
                // Posted for every non-successful status, including 401, before the code is
                // inspected.
                postToUiThread(FetchHideLoadingRunnable(callback))

                if (response.code == 401) {
                    // Unauthorized: exit the SDK with the server's message
                    val errorResponse =  try {
                        if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                            null
                        } else
                            Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                    } catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                        null
                    }

                    // A null body, bad JSON or a missing message all fall back to "Unauthorized";
                    // the callback is given no Failure in this branch.
                    val logoutMessage = errorResponse?.message ?: "Unauthorized"

                    exitSdk(context, logoutMessage)

                    return
                }

                try {
                    var apiException= ApiException.fromResponse(response, jsonResponse)
                    // A 404 for an unknown route is replaced by a generic message
                    val pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                    // Example: a 404 whose message is "Cannot GET /v1/items" matches, since the
                    // pattern is anchored at the start and ignores case, and it becomes the
                    // generic 404; a 404 carrying some other message passes through unchanged.
                    if (apiException.code == 404 && pattern.matcher(apiException.message!!).find()) {
                        apiException = ApiException(404, "(404) Something went wrong.")
                        Logg.log("(PATH404) Something went wrong. Please contact Brightgate support")
                    }
                    apiException.requestInfo = requestInfo
                    // Handed to pipe.wrap directly rather than through postToUiThread.
                    pipe.wrap(apiException) {
                        callback(Result.Failure(apiException))
                    }

                } catch (ce: Exception) {
                    ce.printStackTrace()
                    Logg.error(ce.message, ce)
                    val apiException = ce as ApiException
                    apiException.requestInfo = requestInfo
                    pipe.wrap(apiException) {
                        callback(Result.Failure(apiException))
                    }
                }

                return
            }

            // A missing body or unparseable JSON yields null, which is still posted as the success
            // value.
            val nativeResponse = try {
                if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${Any::class.java.name} cannot be deserialized")
                    null
                } else
                    Gson().fromJson(jsonResponse, Any::class.java)
            } catch (e: Exception) {
                Logg.errorDebug("Error Deserializing ${Any::class.java.name}", e)
                null
            }

            Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: $nativeResponse")
            postToUiThread(FetchSuccessRunnable(callback, nativeResponse))
        } catch (ex: Exception) {
            Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: ${ex.localizedMessage}")
            val apiException = ex as? ApiException
            if (apiException == null) {
                // Any non-ApiException is kept as-is if it is already an IOException and wrapped
                // otherwise, so it takes the same route as onFailure.
                postToUiThread(FetchFailureRunnable(callback, ex as? IOException ?: IOException(ex), pipe, call, requestInfo))
                return
            }
            apiException.requestInfo = requestInfo
            pipe.wrap(apiException) {
                callback(Result.Failure(apiException))
            }
        } finally {
            // Runs on every exit from onResponse, including the return after exitSdk, the
            // error-branch return and the catch.
            makeCancellation(call)
        }
    }
}
