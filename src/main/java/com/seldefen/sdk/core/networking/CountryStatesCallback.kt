/*
 * Turns the OkHttp outcome of a state-list request into a Result for a callback. I/O failures go
 * to IoFailureRunnable on the UI thread. A 401 ends the SDK through exitSdk with the server's
 * message. Other error statuses become ApiExceptions that are passed through the error-logging
 * pipe. A success body is parsed with Gson and posted to the UI thread. makeCancellation runs in
 * finally after every onResponse path.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.networking.StateResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CountryStatesCallback(
    private val callback: (Result<StateResponse?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {

    override fun onFailure(call: Call, exception: IOException) {
        // Request info is read from the call here, before the work is handed to the UI thread.
        val info = RequestInfo.fromCall(call)
        postToUiThread(IoFailureRunnable(callback, exception, pipe, call, info))
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call)
        try {
            // OkHttp lets a body be read only once, so it is read here and reused for both error
            // parsing and the success payload.
            val jsonString: String? = response.body?.string()
            if (!response.isSuccessful) {
                // This is posted before the error branches, so it runs for a 401 and for every
                // other error status.
                postToUiThread(LoadingOffRunnable(callback))
                if (response.code == 401) {
                    val productsErrorObject: ErrorResponse? = if (jsonString == null) {
                        Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        null
                    } else {
                        try {
                            Gson().fromJson(jsonString, ErrorResponse::class.java)
                        } catch (exception: Exception) {
                            Logg.errorDebug(
                                "Error Deserializing ${ErrorResponse::class.java.name}",
                                exception
                            )
                            null
                        }
                    }
                    // If the body is missing or does not parse, the error object is null and the
                    // fixed text "Unauthorized" is used.
                    val errorMessage = productsErrorObject?.message ?: "Unauthorized"
                    // The 401 path calls no callback. It exits the SDK and returns, and the
                    // finally block still runs makeCancellation.
                    exitSdk(context, errorMessage)
                    return
                }
                try {
                    var apiException = ApiException.fromResponse(response, jsonString)
                    // A bare "Cannot GET /path" 404 means the route itself is missing
                    val p = Pattern.compile(
                        "^\\s*cannot (get|post|put|delete) /?",
                        Pattern.CASE_INSENSITIVE
                    )
                    // For example, "Cannot GET /states" matches and is replaced, while "State not
                    // found" does not match and is kept as it is.
                    if (apiException.code == 404 && p.matcher(apiException.message!!)
                            .find()
                    ) {
                        // The server's route text is dropped in favour of a generic 404 message
                        // before delivery.
                        apiException =
                            ApiException(404, "(404) Something went wrong.")
                        Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                    }
                    // Request info is attached before the exception reaches the pipe.
                    apiException.requestInfo = requestInfo
                    // The pipe receives the deliver lambda, and the pipe decides when that lambda
                    // runs.
                    pipe.wrap(apiException, DeliverFailureLambda1(callback, apiException))
                    return
                } catch (e: Exception) {
                    // This catch covers failures in building the ApiException or in the 404 check,
                    // and sends them down the same pipe path.
                    e.printStackTrace()
                    Logg.error(e.message, e)
                    val apiException = e as ApiException
                    apiException.requestInfo = requestInfo
                    pipe.wrap(apiException, DeliverFailureLambda2(callback, apiException))
                    return
                }
            }
            // Only 2xx responses reach this point, because every non-successful status returned
            // above.
            val deserialzedJsonResponse: Any?
            deserialzedJsonResponse = if (jsonString == null) {
                Logg.errorDebug("Null jsonResponse of ${StateResponse::class.java.name} cannot be deserialized")
                null
            } else {
                try {
                    Gson().fromJson(jsonString, StateResponse::class.java)
                } catch (exception: java.lang.Exception) {
                    Logg.errorDebug(
                        "Error Deserializing ${StateResponse::class.java.name}",
                        exception
                    )
                    null
                }
            }
            Logg.debug("EnqueueWithResult:" + StateResponse::class.java.name + " onResponse: " + deserialzedJsonResponse)
            postToUiThread(
                SuccessRunnable(
                    callback, deserialzedJsonResponse as StateResponse?
                )
            )
        } catch (e: Exception) {
            Logg.debug("EnqueueWithResult:" + StateResponse::class.java.name + " onResponse: " + e.localizedMessage)
            // Errors from reading the body or posting are caught here. An ApiException is kept;
            // anything else is wrapped together with the HTTP status code.
            val apiException = e as? ApiException
                ?: ApiException.fromException(e, response.code)
            apiException.requestInfo = requestInfo
            pipe.wrap(apiException, DeliverFailureLambda3(callback, apiException))
        } finally {
            // This runs after the early returns as well as the normal paths.
            makeCancellation(call)
        }
    }
}
