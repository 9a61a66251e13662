/*
 * Implements OkHttp's Callback for one request, turning each outcome into a Result for a single
 * callback and delivering it through postToUiThread. A transport failure goes to
 * IoFailureRunnable. A successful body is parsed with Gson into the given class and delivered as
 * Result.Success, even when parsing fails and the value is null. A 401 reads an ErrorResponse
 * message and calls context.exitSdk. Any other error status becomes an ApiException handed to
 * pipe.wrap, and makeCancellation always runs in the finally block.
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

internal class MakeRequestCallback<T>(
    private val callback: (Result<T?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context, // only for emergency exit
    private val type: Class<T>
) : Callback {

    /**
     * RequestInfo is built from the call here so the runnable can attach it to the ApiException it
     * creates.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(IoFailureRunnable(callback, e, pipe, call, info))
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            val sectionTitle = type.name
            try {
                // Reads the body into a string once, since every later branch parses from this
                // copy.
                val jsonGson = response.body?.string()
                if (response.isSuccessful) {
                    var resMessage: T? = null
                    if (jsonGson != null) {
                        try {
                            val gson = Gson()
                            // A parse error is only logged and leaves resMessage null, and that
                            // null is still delivered as a success.
                            resMessage = gson.fromJson(jsonGson, type)
                        } catch (e: java.lang.Exception) {
                            Logg.errorDebug("Error Deserializing ${type.name}", e)
                        }
                    } else {
                        Logg.errorDebug("Null jsonResponse of ${type.name} cannot be deserialized")
                    }
                    Logg.debug("EnqueueWithResult:$sectionTitle onResponse: $resMessage")
                    postToUiThread(SuccessRunnable(callback, resMessage))
                } else { // not successful
                    // On any error status, a LoadingOffRunnable is posted before the failure is
                    // built, because the Runnables posted below only call the callback.
                    postToUiThread(LoadingOffRunnable(callback))
                    if (response.code == 401) {
                        val jsonGsonErrorResponse: ErrorResponse? = if (jsonGson != null) {
                            try {
                                Gson().fromJson(jsonGson, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                                null
                            }
                        } else {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                            null
                        }
                        // Falls back to "Unauthorized" when the body is missing, cannot be parsed
                        // or has no message. On a 401 no Failure reaches the callback.
                        val message = jsonGsonErrorResponse?.message ?: "Unauthorized"
                        context.exitSdk(message)
                    } else {
                        try {
                            var exception = ApiException.fromResponse(response, jsonGson)
                            // A 404 for a missing route ("Cannot GET /...") is replaced by a generic error
                            val pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                            // Example: a 404 whose message is "Cannot GET /users" matches and is
                            // replaced by the generic exception, while a 404 saying "User not
                            // found" keeps its own text.
                            if(exception.code == 404 && pattern.matcher(exception.message!!).find()) {
                                exception = ApiException(404, "(404) Something went wrong.")
                                Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                            }
                            exception.requestInfo = info
                            pipe.wrap(exception) { postToUiThread(Runnable { callback(Result.Failure(exception)) }) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logg.error(e.message, e)
                            val apiException = e as ApiException
                            apiException.requestInfo = info
                            pipe.wrap(apiException) { postToUiThread(Runnable { callback(Result.Failure(apiException)) }) }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                Logg.debug("EnqueueWithResult:$sectionTitle onResponse: ${e.localizedMessage}")
                // An ApiException thrown above is reused as is, and any other exception is
                // converted using the response's status code.
                val apiException = (e as? ApiException) ?: ApiException.fromException(e, response.code)
                apiException.requestInfo = info
                pipe.wrap(apiException) { postToUiThread(Runnable { callback(Result.Failure(apiException)) }) }
            }
        } finally {
            // Runs on every path, including 401 and parse failures, after the result has been
            // posted or handed to pipe.wrap.
            call.makeCancellation()
        }
    }
}
