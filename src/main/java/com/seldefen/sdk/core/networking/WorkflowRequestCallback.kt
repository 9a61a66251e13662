/*
 * Turns the OkHttp outcome of a workflow request into a Result for the callback. A transport
 * failure is posted as a WorkFlowFailureTask. An HTTP error stops loading and then either exits
 * the SDK on 401 or becomes an ApiException passed with a dispatch object to pipe.wrap. A success
 * is parsed as a WorkflowResponse and posted in a WorkflowSuccessTask. The outer finally means
 * every path of onResponse ends with makeCancellation, including early returns and thrown errors.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.networking.ErrorResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

internal class WorkflowRequestCallback(
    private val callback: (Result<*>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val appContext: Context

) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // The RequestInfo is captured from the call before the handoff and is passed, together
        // with the call, to the failure task.
        val info = RequestInfo.fromCall(call)
        val workflowFailureTask = WorkFlowFailureTask(callback, e, pipe, call, info)
        postToUiThread(runnable = workflowFailureTask)
    }

    override fun onResponse(call: Call, response: Response) {

        val requestInfo = RequestInfo.fromCall(call)

        try {
            try {
                val responseBody = response.body
                // The body is read into a string once, and that one string serves both the error
                // path and the success path, because an OkHttp body can be consumed only once.
                val jsonResponse = responseBody?.string()

                // isSuccessful covers the 2xx codes. For any other code, loading is stopped before
                // the error is handled.
                if (!response.isSuccessful) {
                    postToUiThread(runnable = WorkflowLoadingStopTask(callback = callback))


                    // A 401 exits the SDK instead of reporting a Result. The server's
                    // ErrorResponse message is used when it is present; "Unauthorized" is used
                    // when the body is null, fails to parse or has no message.
                    if (response.code == 401) {
                        val cannotBeDeserialized = ErrorResponse::class.java.name
                        val errorDeserializing = ErrorResponse::class.java.name
                        var errorResponse: ErrorResponse? = null
                        if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of $cannotBeDeserialized cannot be deserialized")
                        } else {
                            try {
                                errorResponse = Gson().fromJson(
                                    jsonResponse,
                                    ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing $errorDeserializing", e)
                            }
                        }

                        exitSdk(
                            appContext,
                            errorResponse?.message ?: "Unauthorized"
                        )
                        // Returning here still reaches makeCancellation in the outer finally.
                        return
                    }

                    try {
                        // Matches a message that starts, after optional whitespace and in any
                        // case, with "cannot", an HTTP verb and an optional slash, such as "Cannot
                        // GET /workflow". A 404 whose message matches is replaced by a generic
                        // ApiException.
                        val cannotPath404 =
                            "^\\s*cannot (get|post|put|delete) /?"
                        val pattern404 =
                            Pattern.compile(cannotPath404, Pattern.CASE_INSENSITIVE)
                        // An ObjectRef is used so the dispatch object reads the element as it
                        // stands after any 404 replacement.
                        val responseError = Ref.ObjectRef<ApiException>()
                        responseError.element = ApiException.fromResponse(response, jsonResponse)

                        if (responseError.element.code == 404 && pattern404.matcher(responseError.element.message!!).find()) {
                            //Match found
                            responseError.element = ApiException(
                                404,
                                "(404) Something went wrong."
                            )
                            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        }
                        responseError.element.requestInfo = requestInfo
                        pipe.wrap(
                            responseError.element,
                            WorkFlowRefErrorDispatch(
                                callback = callback,
                                ref = responseError
                            )
                        )
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        val apiException = e as ApiException
                        apiException.requestInfo = requestInfo
                        pipe.wrap(
                            apiException,
                            WorkFlowErrorDispatch(callback = callback, error = apiException)
                        )
                        return
                    }
                }

                //handle success case
                var result: Any? = null
                // When the body is null, result stays null, and a failed parse is only logged. In
                // both cases a success carrying null is posted below.
                if (jsonResponse == null) {
                    val cannotBeDeserialized = WorkflowResponse::class.java.name
                    Logg.errorDebug("Null jsonResponse of $cannotBeDeserialized cannot be deserialized")
                } else {
                    try {
                        result = Gson().fromJson(jsonResponse, WorkflowResponse::class.java)
                    } catch (e: Exception) {
                        val errorDeserializing = WorkflowResponse::class.java.name
                        Logg.errorDebug("Error Deserializing $errorDeserializing", e)
                    }
                }
                Logg.debug(
                    "EnqueueWithResult:" + WorkflowResponse::class.java.name + " onResponse: " + result
                )
                postToUiThread(runnable = WorkflowSuccessTask(callback, result))
            } catch (e: Exception) {
                Logg.debug(
                    "EnqueueWithResult:" + WorkflowResponse::class.java.name + " onResponse: " + e.localizedMessage
                )
                val apiException = e as? ApiException ?: ApiException.fromException(e, response.code)
                apiException.requestInfo = requestInfo
                pipe.wrap(
                    apiException,
                    WorkflowOtherErrorLambda(callback, apiException)
                )
            }
        } finally {
            makeCancellation(call)
        }
    }
}
