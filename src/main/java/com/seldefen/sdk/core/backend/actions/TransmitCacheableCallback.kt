/*
 * Sends one cached log entry to the backend and turns the OkHttp outcome into a follow-up step
 * that gets the same store, log, deque and action. A transport failure and a successful response
 * each post a task to the UI thread; a success with an empty or unreadable body still counts as a
 * success with a null result. A 401 response calls exitSdk and posts no task. Other error
 * statuses, and any exception thrown while handling the response, become an ApiException that goes
 * through the pipe's wrap with a failure handler. Every response, whatever its outcome, ends with
 * makeCancellation on the call.
 */
package com.seldefen.sdk.core.backend.actions

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.exitSdk
import com.seldefen.sdk.core.networking.makeCancellation
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import java.io.IOException
import java.util.regex.Pattern
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class TransmitCacheableCallback(
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context?,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Callback {

    /**
     * No response was received, so the request details come from the call alone and the I/O error
     * task runs on the UI thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val requestInfo = RequestInfo.fromCall(call)
        postToUiThread(
            TransmitCacheableIoErrorTask(
                e,
                pipe,
                call,
                requestInfo,
                logger,
                store,
                log,
                deque,
                action
            )
        )
    }

    @Suppress("NestedBlockDepth")
    override fun onResponse(call: Call, response: Response) {
        // Declared outside the try so the outer catch can reuse an exception that was already
        // built.
        var apiException: ApiException? = null
        val requestInfo = RequestInfo.fromCall(call)
        try {
            // The OkHttp body can be read only once, so it is read here and the string feeds every
            // branch below; it is null when the response has no body.
            val jsonResponse = response.body?.string()
            if (!response.isSuccessful) {
                // A 401 is handled as an authorization failure that calls exitSdk, rather than
                // being sent through the pipe like other errors.
                if (response.code == 401) {
                    val errorResponse: ErrorResponse? =
                        if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                            null
                        } else {
                            try {
                                Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                                null
                            }
                        }
                    // Falls back to "Unauthorized" when the body is missing, cannot be parsed, or
                    // has no message.
                    exitSdk(context, errorResponse?.message ?: "Unauthorized")
                } else {
                    try {
                        apiException = ApiException.fromResponse(response, jsonResponse)
                        // Matches messages that start with optional whitespace and then "cannot"
                        // plus an HTTP verb, in any case; for example "Cannot POST /logs" matches,
                        // while "cannot find user" does not.
                        val patternCheck = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)

                        // A route-not-found message from the server is replaced with a generic one
                        if (apiException.code == 404 && patternCheck.matcher(apiException.message!!).find()) {
                            apiException = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        }
                        // Set after the possible replacement so that the generic 404 exception
                        // also carries the request details.
                        apiException.requestInfo = requestInfo
                        pipe.wrap(
                            apiException, TransmitCacheableFailureLambda(
                                apiException,
                                logger,
                                store,
                                log,
                                deque,
                                action
                            )
                        )
                    } catch (e: Exception) {
                        // Exceptions raised while building or wrapping the error are logged, then
                        // passed to the pipe with the Ref-based variant of the failure handler.
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        apiException = e as ApiException
                        apiException.requestInfo = requestInfo
                        pipe.wrap(apiException, TransmitCacheableRefFailureLambda(Ref.ObjectRef<ApiException?>().apply { element = apiException }, logger, store, log, deque, action))
                    }
                }
            } else {
                // An empty or unparsable success body yields a null result instead of an
                // exception, so the success path is still taken.
                val result: DrySuccessResponse? =
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${DrySuccessResponse::class.java.name} cannot be deserialized")
                        null
                    } else {
                        try {
                            Gson().fromJson(jsonResponse, DrySuccessResponse::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${DrySuccessResponse::class.java.name}", e)
                            null
                        }
                    }
                Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: $result")
                postToUiThread(TransmitCacheableSuccessTask(result, logger, store, log, deque, action))
            }
        } catch (e: Exception) {
            Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${e.localizedMessage}")
            // An exception that is not already an ApiException is converted together with the HTTP
            // status code of the response.
            apiException = e as? ApiException ?: ApiException.fromException(e, response.code)
            apiException.requestInfo = requestInfo
            // Copied to a val so that the lambda captures one fixed, non-null exception.
            val finalApiException = apiException
            pipe.wrap(apiException) {
                postToUiThread(TransmitCacheableFailedTask(finalApiException, logger, store, log, deque, action))
            }
        } finally {
            // Runs after every response, whether it succeeded, failed or threw.
            makeCancellation(call)
        }
    }

}
