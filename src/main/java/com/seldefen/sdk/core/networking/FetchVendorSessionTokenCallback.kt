/*
 * Handles the OkHttp result of the vendor session-token request and hands the outcome to the UI
 * thread. Transport failures go to VendorTokenFailure. A 2xx body is parsed into
 * SessionTokenResponse and posted as VendorTokenSuccess. Other statuses end loading and then
 * either exit the SDK on 401 or pass an ApiException through the logging pipe.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.networking.SessionTokenResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FetchVendorSessionTokenCallback(
    private val onResult: (result: Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context?,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(
            VendorTokenFailure(onResult, e, pipe, call, info)
        )
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            // The body is read once here and reused by every branch below; a missing body gives
            // null.
            val jsonResponse = response.body?.string()
            var result: Any? = null
            if (response.isSuccessful) {
                // A missing body or a Gson failure yields a null result, which is still posted as
                // a success rather than an error.
                result = if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${SessionTokenResponse::class.java.name} cannot be deserialized")
                    null
                } else try {
                    Gson().fromJson(jsonResponse, SessionTokenResponse::class.java)
                } catch (e: Exception) {
                    Logg.errorDebug("Error Deserializing ${SessionTokenResponse::class.java.name}", e)
                    null
                }
                Logg.debug("EnqueueWithResult:${SessionTokenResponse::class.java.name} onResponse: $result")

                /* instead of delivering result immediately, we will do the work on the main thread */
                postToUiThread(VendorTokenSuccess(onResult, result))
            } else {
                // Loading is ended on the UI thread before any error handling, so neither the 401
                // branch nor the other-error branch has to do it.
                postToUiThread(VendorTokenLoadingDone(onResult))

                if (response.code == 401) {
                    // When the body is missing or cannot be parsed, this yields the logger's
                    // return value instead of an ErrorResponse, so the as? cast below fails and
                    // the message falls back to Unauthorized.
                    val errorResponse =
                        if (jsonResponse == null)
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        else try {
                            Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                        }
                    exitSdk(
                        context = context,
                        message = (errorResponse as? ErrorResponse)?.message ?: "Unauthorized"
                    )
                } else try {
                    var error: ApiException = ApiException.fromResponse(response, jsonResponse)
                    // Matches messages that start, after optional spaces and in any case, with a
                    // verb and path such as "Cannot POST /v1/token".
                    val pathPattern = Pattern.compile(
                        "^\\s*cannot (get|post|put|delete) /?",
                        Pattern.CASE_INSENSITIVE
                    )
                    // Only a 404 whose message matches is replaced by a generic 404 exception;
                    // every other error passes through unchanged.
                    error = if (error.code == 404 && pathPattern.matcher(error.message!!).find()) {
                        Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        ApiException(404, "(404) Something went wrong.")
                    } else {
                        error
                    }
                    error.requestInfo = info
                    pipe.wrap(error, ErrorPost(onResult, error))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logg.error(e.message, e)
                    // An ApiException thrown while building the error is kept as is; anything else
                    // is wrapped with fromException.
                    val err = when (e) {
                        is ApiException -> e
                        else -> ApiException.fromException(e)
                    }
                    err.requestInfo = info
                    pipe.wrap(err, ResultErrorPost(onResult, err))
                }
            }
        } catch (e: Exception) {
            // Any exception from reading the body or from the success branch lands here and is
            // delivered through ErrorDispatch.
            Logg.debug("EnqueueWithResult:${SessionTokenResponse::class.java.name} onResponse: ${e.localizedMessage}")
            val err = when (e) {
                is ApiException -> e
                else -> ApiException.fromException(e)
            }
            err.requestInfo = info
            pipe.wrap(err, ErrorDispatch(onResult, err))
        } finally {
            // Runs after every branch, including the ones that throw, so the call always reaches
            // makeCancellation.
            makeCancellation(call)
        }
    }
}
