/*
 * Handles the outcome of an OkHttp call that expects a SingleRemoteValueResponse and turns it into
 * Result callbacks. Transport failures are posted unchanged as a LoadTermsFailureTask. Non-2xx
 * responses first post a LoadTermsEmptyTask. A 401 then calls exitSdk; any other error builds an
 * ApiException, replaces unknown-route 404s with a generic one, and passes it to errorPipe.wrap
 * with a failure function. A 2xx body is parsed with Gson, possibly to null, and posted as a
 * LoadTermsSuccessTask. Every response path ends with call.makeCancellation() in a finally block.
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
import com.seldefen.sdk.data.models.sdkbackend.SingleRemoteValueResponse
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.regex.Pattern

/**
 * Enqueue call success and errors callbacks
 */

class LoadTermsConditionCallback(
    private val onResult: (Result<Any?>) -> Unit,
    private val errorPipe: ApiErrorLoggingPipe,
    private val context: Context?
) : Callback {

    /**
     * No error mapping happens here: the raw IOException, the call and its RequestInfo are all
     * posted together with postToUiThread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val traceableCall = RequestInfo.fromCall(call)
        postToUiThread(LoadTermsFailureTask(onResult, e, errorPipe, call, traceableCall))
    }

    override fun onResponse(call: Call, response: Response) {
        val traceableCall = RequestInfo.fromCall(call)
        try {
            try {

                // The body is read once into a string and reused by both the error and success
                // paths, because an OkHttp response body can only be consumed once. A missing body
                // gives null.
                val jsonResponse = response.body?.string()
                if (!response.isSuccessful) {
                    // This is posted for every non-2xx status before any branching, so both the
                    // 401 path and the error-pipe path post it first.
                    postToUiThread(LoadTermsEmptyTask(onResult))

                    if (response.code == 401) {
                        // A null body and a body Gson cannot parse both give a null ErrorResponse,
                        // which falls back to the text Unauthorized below.
                        val errorResponse: ErrorResponse? = if (jsonResponse == null) {
                                Logg.errorDebug(
                                    "Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized"
                                )
                                null
                            } else {
                                try {
                                    Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                                } catch (e1: Exception) {
                                    Logg.errorDebug(
                                        "Error Deserializing ${ErrorResponse::class.java.name}",
                                        e1
                                    )
                                    null
                                }
                            }

                        // The method returns straight after exitSdk, so no ApiException reaches
                        // the error pipe for a 401. The finally block still runs makeCancellation.
                        exitSdk(context, errorResponse?.message ?: "Unauthorized")
                        return
                    }

                    try {
                        // The exception is held in a Ref.ObjectRef so the 404 rewrite below can
                        // replace it. LoadTermsRefFailureFn is given the reference rather than a
                        // fixed exception.
                        val exceptionRef = Ref.ObjectRef<ApiException>()
                        exceptionRef.element = ApiException.fromResponse(response, jsonResponse)
                        // The pattern matches messages that start with optional whitespace, then
                        // Cannot GET, POST, PUT or DELETE, then an optional slash, ignoring case.
                        // Code 404 with Cannot GET /terms is replaced. Code 404 with Not found
                        // keeps the original exception, and so does code 500 with Cannot GET /x.
                        val pathPattern: Pattern = Pattern.compile(
                            "^\\s*cannot (get|post|put|delete) /?",
                            Pattern.CASE_INSENSITIVE
                        )

                        // Unknown route on the server side
                        if (exceptionRef.element.code == 404 &&
                            pathPattern.matcher(exceptionRef.element.message as CharSequence).find()
                        ) {
                            // The replacement is a fresh ApiException, so only code 404 and the
                            // generic text remain from this point on.
                            exceptionRef.element =
                                ApiException(
                                    404,
                                    "(404) Something went wrong."
                                )
                            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        }

                        // RequestInfo is set after the possible rewrite, so the exception actually
                        // handed to the pipe carries it.
                        exceptionRef.element.requestInfo = traceableCall

                        errorPipe.wrap(
                            exceptionRef.element,
                            LoadTermsRefFailureFn(onResult, exceptionRef)
                        )
                    } catch (ce: Exception) {
                        // This block is reached when building or rewriting the exception throws.
                        // The caught exception is then itself used as the ApiException passed to
                        // the pipe with LoadTermsPostFailureFn.
                        ce.printStackTrace()
                        Logg.error(ce.message, ce)
                        val exception: ApiException = ce as ApiException
                        exception.requestInfo = traceableCall

                        errorPipe.wrap(exception, LoadTermsPostFailureFn(onResult, exception))
                    }
                    // Error responses never fall through to success parsing.
                    return
                }

                // A 2xx response with no body or with unparsable JSON still counts as success and
                // delivers a null value rather than an error.
                val successResponse: SingleRemoteValueResponse? = if (jsonResponse == null) {
                    Logg.errorDebug(
                        "Null jsonResponse of ${SingleRemoteValueResponse::class.java.name} cannot be deserialized"
                    )
                    null
                } else {
                    try {
                        Gson().fromJson(jsonResponse, SingleRemoteValueResponse::class.java)
                    } catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing ${SingleRemoteValueResponse::class.java.name}", e)
                        null
                    }
                }

                Logg.debug(
                    "EnqueueWithResult:${SingleRemoteValueResponse::class.java.name} onResponse: $successResponse",
                )
                postToUiThread(LoadTermsSuccessTask(onResult, successResponse))
            } catch (e: Exception) {
                Logg.debug(
                    "EnqueueWithResult:${SingleRemoteValueResponse::class.java.name} onResponse: ${e.localizedMessage}",
                )
                // Anything thrown while handling the response lands here, including an IOException
                // from reading the body. An ApiException is kept as is; anything else goes through
                // fromException with the HTTP status code.
                val exception: ApiException = e as? ApiException
                    ?: ApiException.fromException(e, response.code)
                exception.requestInfo = traceableCall

                errorPipe.wrap(exception, LoadTermsPostFailureAltFn(onResult, exception))
            }
        } finally {
            // This runs on every path, including the early returns after exitSdk and after the
            // error pipe.
            call.makeCancellation()
        }
    }

}
