/*
 * Turns an OkHttp failure or response into a Result for the caller's callback. Transport failures
 * go to ConnectCommitFailureTask through postToUiThread. A 401 exits the SDK. Other HTTP errors
 * become an ApiException, which is passed to the pipe's wrap with an action that posts the failure
 * later. Successes are parsed into ConnectLoginResponsePayload and posted with
 * ConnectCommitSuccessTask. Every onResponse path, including early returns and caught exceptions,
 * ends in makeCancellation through the finally block.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.ConnectLoginResponsePayload
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ConnectCommitCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {
    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(
            ConnectCommitFailureTask(
                callback,
                e,
                pipe,
                call,
                info
            )
        )
    }

    override fun onResponse(
        call: Call,
        response: Response
    ) {
        val info = RequestInfo.fromCall(call)
        try {
            // An OkHttp body can be read only once, so the string is kept and reused by both the
            // error path and the success path; it is null when there is no body.
            val jsonResponse = response.body?.string()

            if (!response.isSuccessful) {
                postToUiThread(ConnectCommitEmptyTask(callback))

                if (response.code == 401) {
                    val gson = Gson()
                    var errorResponse: ErrorResponse? = null

                    if(jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                    } else {
                        try {
                            errorResponse = gson.fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                        }
                    }
                    // A null body or a parse failure leaves errorResponse null, so the message
                    // falls back to "Unauthorized".
                    val message = errorResponse?.message ?: "Unauthorized"
                    exitSdk(context, message)
                    // Returning inside try still runs the finally block, so makeCancellation also
                    // happens on this path.
                    return
                }

                // handle error response from server
                try {
                    // The exception is kept in a Ref box so the 404 rewrite below can replace it
                    // before the action and task read element.
                    val ref = Ref.ObjectRef<ApiException>()
                    ref.element = ApiException.fromResponse(
                        response,
                        jsonResponse
                    )

                    // A message like "Cannot POST /connect" on a 404 matches, so the server's
                    // exception is swapped for a generic 404; a 404 reading "Not found" keeps the
                    // server's exception.
                    val cannotGetOrPutOrPostOrDeletePattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                    if(ref.element.code == 404 && cannotGetOrPutOrPostOrDeletePattern.matcher(ref.element.message!!).find()) {
                        ref.element = ApiException(404, "(404) Something went wrong.")
                        Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                    }

                    ref.element.requestInfo = info

                    pipe.wrap(
                        ref.element,
                        ConnectCommitRefFailureAction(callback, ref)
                    )
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logg.error(e.message, e)

                    // An exception thrown while building or routing the error is cast to
                    // ApiException and sent to the pipe with its own action.
                    val other =
                        e as ApiException
                    other.requestInfo = info

                    pipe.wrap(
                        other,
                        ConnectCommitExceptionAction(callback, other)
                    )
                    return
                }
            }

            // handle success
            val gson = Gson()
            var response: ConnectLoginResponsePayload? = null

            if(jsonResponse == null) {
                Logg.errorDebug("Null jsonResponse of ${ConnectLoginResponsePayload::class.java.name} cannot be deserialized")
            } else {
                try {
                    // A parse failure or a null body leaves the payload null, and null is still
                    // posted as Result.Success.
                    response = gson.fromJson(jsonResponse, ConnectLoginResponsePayload::class.java)
                } catch (e: Exception) {
                    Logg.errorDebug("Error Deserializing ${ConnectLoginResponsePayload::class.java.name}", e)
                }
            }

            Logg.debug("EnqueueWithResult:${ConnectLoginResponsePayload::class.java.name} onResponse: $response")

            postToUiThread(
                ConnectCommitSuccessTask(
                    callback,
                    response
                )
            )
        } catch (e: Exception) {
            Logg.debug("EnqueueWithResult:${ConnectLoginResponsePayload::class.java.name} onResponse: ${e.localizedMessage}")

            // The code comes from the OkHttp Response parameter, because the payload variable
            // named response exists only inside try; other exceptions, such as a failed body read,
            // are wrapped with that code.
            val other =
                e as? ApiException ?: ApiException.fromException(e, response.code)
            other.requestInfo = info

            pipe.wrap(
                other,
                ConnectCommitLocalExceptionAction(callback, other)
            )
        } finally {
            makeCancellation(call)
        }
    }
}
