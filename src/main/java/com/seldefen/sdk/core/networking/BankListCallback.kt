/*
 * Turns the OkHttp outcome of a bank list request into a Result for the callback. onFailure
 * captures the request info and posts a BankListFailureRunnable. onResponse reads the body once,
 * then takes one of three paths. A 401 exits the SDK. Any other unsuccessful code becomes an
 * ApiException that is handed to the pipe with a failure lambda. A successful response posts a
 * BankListSuccessRunnable with the parsed BankResponse. Any exception thrown along the way is also
 * wrapped as an ApiException and sent through the pipe, and makeCancellation runs on every exit.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.BankResponse
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class BankListCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
): Callback {


    override fun onFailure(call: Call, e: IOException) {

        var requestInfo = RequestInfo.fromCall(call)
        postToUiThread(BankListFailureRunnable(callback, e, pipe, call, requestInfo))
    }

    override fun onResponse(call: Call, response: Response) {

        var requestInfo = RequestInfo.fromCall(call)
        try {

            var castedResponse: BankResponse? = null
            var errorResponse: ErrorResponse? = null
            try {
                // The body is read once here, and the same string is reused for error parsing and
                // for ApiException.fromResponse, because an OkHttp response body can only be
                // consumed once.
                var jsonResponse = response.body?.string()

                if (!response.isSuccessful) {
                    // This is posted for every unsuccessful code, including 401, before the error
                    // itself is handled.
                    postToUiThread(BankListLoadingDoneRunnable(callback))

                    if (response.code == 401) {

                        if (jsonResponse == null)
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        else {
                            try {
                                errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            }catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                            }
                        }

                        // A 401 delivers no failure to the callback. The parsed message is used if
                        // there is one; otherwise "Unauthorized" is used, which also covers a null
                        // or unparseable body. The return skips the success path, but the finally
                        // block still runs.
                        exitSdk(context, errorResponse?.message ?: "Unauthorized")

                        return
                    }

                    try {
                        var apiError = ApiException.fromResponse(response, jsonResponse)
                        // A 404 whose message reads like "cannot get /path" means the endpoint itself is missing
                        var stageInt404Regex = Pattern.compile(
                            "^\\s*cannot (get|post|put|delete) /?",
                            Pattern.CASE_INSENSITIVE
                        )
                        // Example: a 404 whose message is "Cannot GET /banks" matches and is
                        // replaced by the generic 404 message. A message of "Not found" does not
                        // match and keeps its original text.
                        if (apiError.code == 404 && stageInt404Regex.matcher(apiError.message!!).find()) {
                            apiError = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        }

                        apiError.requestInfo = requestInfo
                        pipe.wrap(
                            apiError,
                            EnqueueFailureLambda(callback, apiError)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        val error = e as ApiException
                        error.requestInfo = requestInfo
                        pipe.wrap(
                            error,
                            EnqueueFailureLambda2(callback, error)
                        )
                    }
                    return
                }

                // A missing or unparseable body still counts as success: castedResponse stays
                // null, and BankListSuccessRunnable is posted with null.
                if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${BankResponse::class.java.name} cannot be deserialized")
                }
                else {
                    try {
                        castedResponse = Gson().fromJson(jsonResponse, BankResponse::class.java)
                    }catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing ${BankResponse::class.java.name}", e)
                    }
                }

                Logg.debug("EnqueueWithResult:${BankResponse::class.java.name} onResponse: $castedResponse")
                postToUiThread(BankListSuccessRunnable(callback,castedResponse))
            }
            catch (e: Exception) {
                Logg.debug("EnqueueWithResult:${BankResponse::class.java.name} onResponse: ${e.localizedMessage}")
                // Errors that are not already an ApiException are converted using the response's
                // HTTP code, so the pipe always receives an ApiException.
                val error = e as? ApiException ?: ApiException.fromException(e, response.code)
                error.requestInfo = requestInfo
                pipe.wrap(
                    error,
                    EnqueueRefFailureLambda(callback,error)
                )
            }
        }
        finally {
            // This runs on every path, including the early returns for 401 and for other error
            // codes.
            makeCancellation(call)
        }
    }
}
