/*
 * Turns each outcome of the connect-session OkHttp request into a Result for the stored callback,
 * delivering every result through postToUiThread. A transport failure goes to
 * CreateConnectSessionIoFailureRunnable. A non-2xx response becomes an ApiException that passes
 * through pipe.wrap before a Failure is posted, while a 401 calls exitSdk instead. A 2xx body is
 * parsed with Gson and posted through CreateConnectSessionSuccessRunnable. Every onResponse path
 * ends with makeCancellation on the call.
 */
package com.seldefen.sdk.core.networking

import android.content.Context

import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.ConnectSessionResponsePayload
import com.seldefen.sdk.data.models.networking.ErrorResponse

import java.io.IOException
import java.util.regex.Pattern

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * context is used only for exitSdk on a 401, and pipe wraps each ApiException before its Failure
 * is posted.
 */
class ConnectSessionCallback(
    val callback: (Result<Any?>) -> Unit,
    val pipe: ApiErrorLoggingPipe,
    val context: Context
) : Callback {

    /**
     * No response exists here, so the request details are captured from the call and handed on
     * with the raw exception for the runnable to turn into an error.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(CreateConnectSessionIoFailureRunnable(
            callback = callback,
            exception = e,
            pipe,
            call,
            info
        ))
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            val payload: ConnectSessionResponsePayload?
            val jsonResponse: String?
            jsonResponse = response.body?.string()
            if(!response.isSuccessful) {
                // This is posted for every non-2xx response, before the 401 or error handling
                // below runs.
                postToUiThread(CreateConnectSessionNotSuccessfulRunnable(callback))
                if (response.code == 401) {
                    // An unauthorized session ends the SDK with the server's message
                    val errorResponse =
                        if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                            null
                        }
                        else {
                            try {
                                Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (ex: Exception) {
                                Logg.errorDebug(
                                    "Error Deserializing " + ErrorResponse::class.java.name, ex
                                )
                                null
                            }
                        }
                    // The text falls back to "Unauthorized" when the body is null, fails to parse
                    // or has no message.
                    exitSdk(context, errorResponse?.message ?: "Unauthorized")
                }
                else {
                    try {
                        var exception = ApiException.fromResponse(response, jsonResponse)
                        // A 404 whose message reads like "Cannot GET /..." means an unknown route
                        val regexStr = "^\\s*cannot (" + "get|post|put|delete" + ") /?"
                        val regex = Pattern.compile(regexStr, Pattern.CASE_INSENSITIVE)
                        if (exception.code == 404 && regex.matcher(exception.message!!).find()) {
                            // The Failure then carries this generic text instead of the server's
                            // route message.
                            exception = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact ExampleCo support")
                        }
                        exception.requestInfo = info
                        pipe.wrap(exception) {
                            postToUiThread(Runnable {
                                callback(Result.Failure(exception))
                            })
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logg.error(ex.message, ex)
                        val exception = ex as ApiException
                        exception.requestInfo = info
                        pipe.wrap(exception) {
                            postToUiThread(Runnable {
                                callback(Result.Failure(exception))
                            })
                        }
                    }
                }
                // This skips the payload parsing below, but the finally block still runs.
                return
            }
            // A null or unparseable body gives a null payload, which is still posted as a success.
            payload =
                if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${ConnectSessionResponsePayload::class.java.name} cannot be deserialized")
                    null
                }
                else {
                    try {
                        Gson().fromJson(
                            jsonResponse,
                            ConnectSessionResponsePayload::class.java
                        )
                    } catch (ex: Exception) {
                        Logg.errorDebug(
                            "Error Deserializing " + ConnectSessionResponsePayload::class.java.name, ex
                        )
                        null
                    }
                }

            Logg.debug("EnqueueWithResult:${ConnectSessionResponsePayload::class.java.name} onResponse: $payload")
            postToUiThread(CreateConnectSessionSuccessRunnable(
                callback = callback,
                data = payload
            ))
        }
        catch (ex: Exception) {
            Logg.debug("EnqueueWithResult:${ConnectSessionResponsePayload::class.java.name} onResponse: ${ex.localizedMessage}")
            // This catches what the inner handlers do not, such as an IOException while reading
            // the body. An ApiException is kept as it is, and anything else is converted using the
            // HTTP status code.
            val exception = ex as? ApiException ?: ApiException.fromException(ex, response.code)
            exception.requestInfo = info
            pipe.wrap(exception) {
                postToUiThread(Runnable {
                    callback(Result.Failure(exception))
                })
            }
        }
        finally {
            // This runs on every path, including the early return and the outer catch.
            call.makeCancellation()
        }
    }
}
