/*
 * OkHttp callback that turns a finished call into a Result for the callback. Both success and
 * failure results are routed through postToUiThread or through the pipe's wrap. Transport failures
 * go to FetchIoFailureRunnable. Non-success responses become ApiExceptions, except 401, which
 * exits the SDK instead. Success bodies are parsed with Gson into an untyped value.
 * makeCancellation runs on the call after every response path.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FetchCallback(val callback: (Result<Any>) -> Unit, val pipe: ApiErrorLoggingPipe, val context: Context) : Callback {

    override fun onFailure(call: Call, error: IOException) {
        // Request info is captured here, on the OkHttp thread, before the call is handed to the
        // runnable.
        postToUiThread(FetchIoFailureRunnable(callback, error, pipe, call, RequestInfo.fromCall(call)))
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            var result: Any? = null
            // The body can be read only once, so it is read up front and the same string serves
            // both the error and success paths.
            val jsonResponse: String? = response.body?.string()
            if (!response.isSuccessful) {
                // The loading-done runnable is posted before the error is handled, so every
                // non-success path, including 401, ends the loading state.
                postToUiThread(FetchLoadingDoneRunnable(callback))
                // A 401 never reaches the pipe or the callback. exitSdk gets the server message,
                // or "Unauthorized" when the body is missing or unparseable.
                if (response.code == 401) {
                    var eResponse: ErrorResponse? = null
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                    } else {
                        try {
                            eResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                        }
                    }

                    context.exitSdk(eResponse?.message ?: "Unauthorized")
                    return
                }
                try {
                    // The Ref lets FetchRefCallback see the replacement error below, since the
                    // reassignment happens in a holder they share.
                    val error = Ref.ObjectRef<ApiException>()
                    error.element = ApiException.fromResponse(response, jsonResponse)
                    // A 404 whose message echoes the request method and path means the route itself was not found
                    val errorMessage404 = Pattern.compile(
                        "^\\s*cannot (get|post|put|delete) /?",
                        Pattern.CASE_INSENSITIVE
                    )
                    // Example: a 404 with message "Cannot GET /users" matches, so it is replaced
                    // by a generic 404 error. A 404 such as "user not found" keeps the server
                    // error.
                    if (error.element.code == 404) {
                        if (errorMessage404.matcher(error.element.message as CharSequence).find()) {
                            error.element = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact ExampleCo support")
                        }
                    }
                    error.element.requestInfo = info
                    pipe.wrap(error.element, FetchRefCallback(callback, error))
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logg.error(e.message, e)
                    // Only an ApiException thrown while building the error is recovered here.
                    val localError = e as ApiException
                    localError.requestInfo = info
                    pipe.wrap(localError, FetchErrorCallback(callback, localError))
                    return
                }
            }
            // A missing body or a body Gson cannot parse both leave the result null, so the
            // callback still gets Result.Success(null).
            if (jsonResponse == null) {
                Logg.errorDebug("Null jsonResponse of ${Any::class.java.name} cannot be deserialized")
                result = null
            } else {
                try {
                    val gson = Gson()
                    // Parsing to Any yields Gson's generic types, such as maps, lists, strings and
                    // doubles, rather than a model class.
                    result = gson.fromJson<Any>(jsonResponse, Any::class.java)
                } catch (e: Exception) {
                    Logg.errorDebug("Error Deserializing ${Any::class.java.name}", e)
                }
            }
            Logg.debug("EnqueueWithResult:" + "${Any::class.java.name} onResponse: $result")
            postToUiThread(FetchSuccessRunnable(callback, result))
        } catch (error: Exception) {
            Logg.debug("EnqueueWithResult:" + "${Any::class.java.name} onResponse: " + error.localizedMessage)
            // An IOException here, for example from reading the body, takes the same path as
            // onFailure, using the info captured above.
            if (error is IOException) {
                postToUiThread(FetchIoFailureRunnable(callback, error, pipe, call, info))
                return
            }
            val localError = error as ApiException
            localError.requestInfo = info
            pipe.wrap(localError, FetchLocalCallback(callback, localError))
        } finally {
            // Runs on every path, including the early returns above.
            makeCancellation(call)
        }
    }
}
