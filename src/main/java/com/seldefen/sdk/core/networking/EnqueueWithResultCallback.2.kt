/*
 * Turns an OkHttp call's completion into a Result for resultCallback. Transport failures go to
 * FailureTask on the UI thread. Responses read the body once and then branch. A 401 calls exitSdk
 * with the server's message. Other error codes become an ApiException that passes through
 * errorPipe.wrap before a posted Result.Failure. Success bodies are parsed by Gson into an untyped
 * value and sent through SuccessTask.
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
    private val resultCallback: (Result<Any?>) -> Unit,
    private val errorPipe: ApiErrorLoggingPipe,
    private val appContext: Context
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(FailureTask(resultCallback, e, errorPipe, call, info))
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            val obj: Any?
            try {
                // An OkHttp body can be read only once, so it is read here before any branch, and
                // the same string serves both error parsing and success parsing.
                val jsonResponse = response.body?.string()
                if (!response.isSuccessful) {
                    // Loading state is cleared before the status-specific handling; after this,
                    // the 401 path posts no Result.Failure of its own.
                    postToUiThread(LoadingDoneTask(resultCallback))
                    if (response.code == 401) {
                        var errorResponse: ErrorResponse? = null
                        if (jsonResponse == null)
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        else
                            try {
                                errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (ex: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", ex)
                            }
                        // Falls back to "Unauthorized" when the body is null, cannot be parsed or
                        // has no message.
                        val message = errorResponse?.message ?: "Unauthorized"
                        exitSdk(appContext, message)
                        return
                    } else {
                        try {
                            var e: ApiException = ApiException.fromResponse(response, jsonResponse)
                            // Matches router-style texts such as "Cannot GET /users", which are
                            // replaced by a generic 404; a 404 whose message is "User not found"
                            // keeps its own text.
                            val path404Pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                            if (e.code == 404 && path404Pattern.matcher(e.message).find()) {
                                e = ApiException(404, "(404) Something went wrong.")
                                Logg.log("(PATH404) Something went wrong. Please contact Examplecorp support")
                            }
                            // Attaches the call's RequestInfo to the exception before it enters
                            // errorPipe.
                            e.requestInfo = info
                            errorPipe.wrap(e) { postToUiThread(Runnable { resultCallback(Result.Failure(e)) }) }
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logg.error(e.message, e)
                            val apiException: ApiException = e as ApiException
                            apiException.requestInfo = info
                            errorPipe.wrap(apiException) { postToUiThread(Runnable { resultCallback(Result.Failure(apiException)) }) }
                            return
                        }
                    }
                } else { // successful
                    // A null or malformed body still counts as success and delivers null; Gson
                    // maps a JSON object to a map and numbers to Double, so {"id":1} arrives with
                    // id 1.0.
                    obj = if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${Any::class.java.name} cannot be deserialized")
                        null
                    } else {
                        try {
                            Gson().fromJson(jsonResponse, Any::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${Any::class.java.name}", e)
                            null
                        }
                    }
                }
                // Only the success branch reaches this line, because every error branch returns
                // earlier.
                Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: $obj")
                postToUiThread(SuccessTask(resultCallback, obj))
                return
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:${Any::class.java.name} onResponse: ${e.localizedMessage}")
                // Any other throw, such as an IOException while reading the body, is wrapped
                // together with the response's status code.
                val apiException: ApiException = e as? ApiException ?: ApiException.fromException(e, response.code)
                apiException.requestInfo = info
                errorPipe.wrap(apiException) { postToUiThread(Runnable { resultCallback(Result.Failure(apiException)) }) }
                return
            }
        } finally {
            // Runs on every exit from onResponse, including the early returns, the 401 path and
            // caught exceptions.
            makeCancellation(call)
        }
    }
}
