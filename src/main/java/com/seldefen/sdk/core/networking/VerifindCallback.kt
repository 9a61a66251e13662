/*
 * Turns the OkHttp outcome of a verifind request into Result updates posted to the UI thread.
 * Transport failures go to a failure task. A successful response is parsed from JSON into
 * VerifindResponse. A non-2xx response first stops loading; then a 401 exits the SDK with the
 * server's message, and any other code becomes an ApiException routed through the error pipe.
 * onResponse ends every path by calling makeCancellation on the call.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.verifind.VerifindResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class VerifindCallback(
    val onResult: ((Result<*>) -> Unit),
    val pipe: ApiErrorLoggingPipe,
    val context: Context
) : Callback {

    /**
     * Builds the request info here on the callback thread, then hands it with the raw exception to
     * InitVerifindFailureTask for classification on the UI thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)

        postToUiThread(
            InitVerifindFailureTask(onResult, e, pipe, call, info)
        )
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)

        try {
            // The body is read once into a string, and both the success and error branches parse
            // this same copy.
            val responseData = response.body?.string()
            if (response.isSuccessful) {
                // A missing body or a Gson error gives null, which is still delivered as a success
                // rather than a failure.
                val deserialized = if (responseData == null)
                    null.also { Logg.errorDebug("Null jsonResponse of ${VerifindResponse::class.java.name} cannot be deserialized") }
                else
                    try { Gson().fromJson(responseData, VerifindResponse::class.java) }
                    catch (e: Exception) { Logg.errorDebug("Error Deserializing ${VerifindResponse::class.java.name}", e); null }
                Logg.debug("EnqueueWithResult:${VerifindResponse::class.java.name} onResponse: $deserialized")
                postToUiThread(InitVerifindSuccessTask(onResult, deserialized))
            }
            else {
                // Loading is stopped before the error is examined, so the 401 path, which posts no
                // failure, still clears loading.
                postToUiThread(InitVerifindLoadingStopTask(onResult))
                if (response.code == 401) {
                    val deserialized = if (responseData == null)
                        null.also { Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized") }
                    else
                        try { Gson().fromJson(responseData, ErrorResponse::class.java) }
                        catch (e: Exception) { Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e); null }
                    // Falls back to "Unauthorized" when the body is missing, cannot be parsed or
                    // has no message.
                    val msg = deserialized?.message ?: "Unauthorized"
                    exitSdk(context, msg)
                }
                else {
                    try {
                        var ref = ApiException.fromResponse(response, responseData)
                        // For example, a 404 whose message starts with "Cannot GET /users" matches
                        // without regard to case and is replaced by a generic 404; other 404
                        // messages pass through unchanged.
                        val pathRegex = "^\\s*cannot (get|post|put|delete) /?"
                        val pattern = Pattern.compile(pathRegex, java.util.regex.Pattern.CASE_INSENSITIVE)
                        if (ref.code == 404 && pattern.matcher(ref.message!!).find()) {
                            ref = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        }
                        ref.requestInfo = info
                        pipe.wrap(ref, InitVerifindFailureAction(onResult, ref))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        val ref = e as ApiException
                        ref.requestInfo = info
                        pipe.wrap(ref, InitVerifindFallbackAction(onResult, ref))
                    }
                }
            }
        } catch (e: Exception) {
            Logg.debug("EnqueueWithResult:${VerifindResponse::class.java.name} onResponse: ${e.localizedMessage}")
            // Other exceptions are sent through onFailure, wrapped in IOException when needed, so
            // they get the same classification as transport errors.
            if (e !is ApiException) {
                onFailure(call, e as? IOException ?: IOException(e))
                return
            }
            e.requestInfo = info
            pipe.wrap(e, InitVerifindFallbackAction(onResult, e))
        } finally {
            // Runs on every path out of onResponse, including the early return after onFailure.
            call.makeCancellation()
        }
    }
}
