/*
 * Turns an OkHttp reply into a callback result on the UI thread. A successful reply's body is
 * parsed with Gson into DrySuccessResponse, with null for a missing or unparseable body, and
 * handed to LinkupSuccessTask. Any other reply first posts LinkupLoadingTask; a 401 calls exitSdk,
 * and other codes become an ApiException carrying the RequestInfo, passed to pipe.wrap with a
 * follow-up that holds the callback. onResponse calls makeCancellation in its finally block
 * whatever happens.
 */
package com.seldefen.sdk.core.backend

import android.content.Context
import com.google.gson.Gson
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
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class LinkupCallback(
    val callback: Outcome,
    val pipe: ApiErrorLoggingPipe,
    val context: Context?
): Callback {
    /**
     * The RequestInfo is taken from the call on OkHttp's thread, and the IOException is handed to
     * LinkupFailureTask on the UI thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(LinkupFailureTask(callback, e, pipe, call, info))
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            // The body can be read only once, so it is read here and the same string serves every
            // branch below; a reply without a body gives null.
            val jsonResponse = response.body?.string()
            if (response.isSuccessful) {
                if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of " + DrySuccessResponse::class.java.name + " cannot be deserialized")
                    null
                } else {
                    try {
                        Gson().fromJson(jsonResponse, DrySuccessResponse::class.java)
                    } catch (ex: Exception) {
                        Logg.errorDebug("Error Deserializing " + DrySuccessResponse::class.java.name, ex)
                        null
                    }
                }.let { model ->
                    Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: $model")
                    // The model may be null here, and it is still delivered as the success value.
                    postToUiThread(LinkupSuccessTask(callback, model))
                }
            } else {
                // Posted for every unsuccessful reply, including 401, before the error is
                // classified.
                postToUiThread(LinkupLoadingTask(callback))
                if (response.code == 401) {
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized")
                        null
                    } else {
                        try {
                            Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (ex: Exception) {
                            Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, ex)
                            null
                        }
                    }.let { obj ->
                        val message = obj?.message ?: "Unauthorized"
                        // Falls back to "Unauthorized" when the body is missing, fails to parse,
                        // or has no message.
                        exitSdk(context, message)
                    }
                } else {
                    try {
                        // LinkupRefPost reads the exception through this holder, so the 404
                        // replacement below is the exception it delivers.
                        val ref = Ref.ObjectRef<ApiException>()
                        ref.element = ApiException.fromResponse(response, jsonResponse)
                        // Case-insensitively matches messages such as "Cannot GET /v1/terms" or "
                        // cannot post items", allowing leading spaces; a plain "Not Found" does
                        // not match.
                        val invalidPathPattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                        if (ref.element.code == 404) {
                            if (invalidPathPattern.matcher(ref.element.message!!).find()){
                                // Invalid Path Detected
                                ref.element = ApiException(404, "(404) Something went wrong.")
                                Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                            }
                        }
                        ref.element.requestInfo = info
                        pipe.wrap (ref.element, LinkupRefPost(callback, ref))
                    } catch (ex2: Exception) {
                        ex2.printStackTrace()
                        Logg.error(ex2.message, ex2)
                        val e = ex2 as ApiException
                        e.requestInfo = info
                        pipe.wrap (e, LinkupFailurePost5(callback, e))
                    }
                }
            }
        } catch (ex: Exception) {
            Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${ex.localizedMessage}")
            val e = ex as? ApiException
            if (e == null) {
                // A non-ApiException takes the transport-failure path, and one that is not an
                // IOException is wrapped in IOException first.
                postToUiThread(LinkupFailureTask(callback, ex as? IOException ?: IOException(ex), pipe, call, info))
            } else {
                e.requestInfo = info
                pipe.wrap (e, LinkupFailurePost6(callback, e))
            }
        } finally {
            // we're finished with the call
            makeCancellation(call)
        }
    }
}
