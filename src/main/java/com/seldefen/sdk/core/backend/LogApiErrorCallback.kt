/*
 * OkHttp callback that turns a finished call into a Result for the handler. Transport failures go
 * to IoFailureTask through postToUiThread. For responses, the body is read once as a string. A
 * successful status posts a SuccessTask with the body parsed as DrySuccessResponse, and a 401 ends
 * the SDK through exitSdk. Any other status becomes an ApiException passed to pipe.wrap with a
 * failure action. Every onResponse path ends with call.makeCancellation().
 */
package com.seldefen.sdk.core.backend

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.exitSdk
import com.seldefen.sdk.core.networking.makeCancellation
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import java.io.IOException
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class LogApiErrorCallback(private val resultHandler: (Result<Any?>) -> Unit,
                                   private val pipe: ApiErrorLoggingPipe,
                                   private val context: Context?,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val requestInfo = RequestInfo.fromCall(call)
        postToUiThread(IoFailureTask(resultHandler, e, pipe, call, requestInfo))
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call)
        try {
            try {
                val gson = Gson()
                var genericResponse: Any? = null
                // An OkHttp body can be consumed only once, so this single string feeds both the
                // success parsing and the error parsing below.
                val jsonResponse = response.body?.string()
                if (response.isSuccessful) {
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${DrySuccessResponse::class.java.name} cannot be deserialized")
                    } else {
                        try {
                            genericResponse = gson.fromJson(jsonResponse, DrySuccessResponse::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${DrySuccessResponse::class.java.name}", e)
                        }
                    }
                    Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${genericResponse}")
                    // Posted even when the body was null or failed to parse, in which case the
                    // handler receives Result.Success(null).
                    postToUiThread(SuccessTask(resultHandler, genericResponse))
                } else {
                    // Loading is cleared for every non-success status, including 401, where no
                    // failure is delivered to the handler.
                    postToUiThread(LoadingDoneTask(resultHandler))
                    if (response.code == 401) { // UNAUTHORIZED
                        if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        } else {
                            try {
                                genericResponse = gson.fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                            }
                        }
                        // Example: a body of {"message":"Token expired"} yields "Token expired"; a
                        // null body, an unparsable body or a null message yields "Unauthorized".
                        val finalMessage = if (genericResponse !is ErrorResponse) "Unauthorized" else genericResponse.message ?: "Unauthorized"

                        exitSdk(context, finalMessage)
                    } else {
                        try {
                            var apiException = ApiException.fromResponse(response, jsonResponse)
                            // Matches server replies for routes that do not exist
                            val pathNotFoundPattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?",
                                Pattern.CASE_INSENSITIVE)

                            // Example: code 404 with the message "Cannot GET /v2/items" matches,
                            // since find anchors at the start and ignores case, so the server text
                            // is replaced with a generic 404 message.
                            if (apiException.code == 404 && pathNotFoundPattern.matcher(apiException.message!!).find()) {
                                apiException = ApiException(404, "(404) Something went wrong.")
                                Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                            }
                            apiException.requestInfo = requestInfo
                            // The exception is placed in a Ref.ObjectRef holder, which
                            // RefFailureTask reads only when it runs.
                            pipe.wrap(apiException, RefFailureAction(resultHandler, Ref.ObjectRef<ApiException>().apply {
                                element = apiException
                            }))
                        } catch (e: Exception) {
                            // Reached if building or rewriting the exception throws; the thrown
                            // exception is treated as the ApiException to report.
                            e.printStackTrace()
                            Logg.error(e.message, e)
                            val apiException = e as ApiException
                            apiException.requestInfo = requestInfo
                            pipe.wrap(apiException, FailureAction(resultHandler, apiException))
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches anything thrown above, including while reading the body, and converts
                // errors that are not ApiException using the response status code.
                Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${e.localizedMessage}")
                val apiException = e as? ApiException ?: ApiException.fromException(e, response.code)
                apiException.requestInfo = requestInfo
                pipe.wrap(apiException, CaughtFailureAction(resultHandler, apiException))
            }
        } finally {
            // Runs on every onResponse path, including the 401 exit and the case where an
            // exception escapes the inner handling.
            call.makeCancellation()
        }
    }
}
