/*
 * Turns the outcome of an OkHttp call into a Result for the caller's callback. Transport failures
 * and IO errors raised while reading go to IoFailureRunnable on the UI thread. A non-success
 * response first posts LoadingDoneRunnable, then either calls exitSdk on 401 or builds an
 * ApiException and passes it through pipe.wrap with a failure lambda. A success body is parsed as
 * DrySuccessResponse and posted in SuccessRunnable, and every exit from onResponse ends with
 * makeCancellation(call).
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
import kotlin.jvm.internal.Ref
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * callback receives the delivered Results; context is read only by the exitSdk call on a 401 and
 * may be null.
 */
internal class LogExceptionCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context:Context?
) : Callback {

    /**
     * There is no response here, so the request details come from the call and the failure goes to
     * IoFailureRunnable; unlike onResponse, this method does not itself call makeCancellation.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(
            IoFailureRunnable(callback, e, pipe, call, info)
        )

    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            try {
                // The body is read once and reused for both error and success parsing, because an
                // OkHttp body can be consumed only once; an IOException while reading lands in the
                // outer catch.
                val jsonResponse = response.body?.string()
                if (!response.isSuccessful) {
                    // Posted before any error branch, so it goes out even when the 401 branch
                    // returns early.
                    postToUiThread(LoadingDoneRunnable(callback))

                    // On 401 a null body or unparsable JSON only logs, leaving message as
                    // "Unauthorized"; the method then returns without calling pipe.wrap or handing
                    // callback a Failure.
                    if (response.code == 401) {
                        var errorResponse: ErrorResponse? = null
                        if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        } else {
                            try {
                                errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                            }
                        }
                        val message: String = errorResponse?.message ?: "Unauthorized"
                        exitSdk(context,message)
                        return
                    }


                    try {
                        var apiException =
                            ApiException.fromResponse(response, jsonResponse)
                        // Matches route-not-found messages such as "Cannot GET /path"
                        val notPathPattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                        // Example: code 404 with message "Cannot POST /orders" matches and is
                        // replaced by a generic 404; code 404 with "User not found", or code 500
                        // with "Cannot GET /x", keeps the original exception.
                        if (apiException.code == 404 && notPathPattern.matcher(apiException.message as CharSequence).find()) {
                            apiException = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. " +
                                    "Please contact Acme support")
                        }
                        // Set after any replacement, so the generic 404 still carries the request
                        // details.
                        apiException.requestInfo = info
                        // The ObjectRef holds the final exception for RefFailureLambda; the return
                        // skips success parsing, while the finally block still runs.
                        pipe.wrap(
                            apiException,
                            RefFailureLambda(callback, Ref.ObjectRef<ApiException>().apply { element = apiException })
                        )
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        // Reached if building, matching or wrapping the exception throws; the
                        // caught exception is then wrapped with ApiFailureLambda instead.
                        val apiException = e as ApiException
                        apiException.requestInfo = info
                        pipe.wrap(
                            apiException,
                            ApiFailureLambda(callback, apiException)
                        )
                        return
                    }
                }
                // A null body or JSON that Gson cannot parse only logs, so SuccessRunnable still
                // posts, carrying a null result rather than a failure.
                var result: DrySuccessResponse? = null
                if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${DrySuccessResponse::class.java.name} cannot be deserialized")
                } else {
                    try {
                        result = Gson().fromJson(jsonResponse, DrySuccessResponse::class.java)
                    } catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing ${DrySuccessResponse::class.java.name}", e)
                    }
                }
                Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: $result")
                postToUiThread(
                    SuccessRunnable(callback, result)
                )
            } catch (e: Exception) {
                Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${e.localizedMessage}")
                // IOExceptions raised in this block, such as from reading the body, take the same
                // route as onFailure.
                if (e is IOException) {
                    postToUiThread(
                        IoFailureRunnable(callback, e, pipe, call, info)
                    )
                    return
                }
                // Any other exception gets the request details and is wrapped with
                // FallbackFailureLambda.
                val apiException = e as ApiException
                apiException.requestInfo = info
                pipe.wrap(apiException, FallbackFailureLambda(callback, apiException))
                return
            }
        } finally {
            // Runs on every exit, including the early returns and the 401 path.
            makeCancellation(call)
        }
    }
}
