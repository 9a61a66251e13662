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
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Callback for the logSdkEvent request.
 *
 * A 401 response exits the SDK; every other outcome is handed to [callback].
 *
 * @param callback the function to be invoked with the result.
 * @param pipe wraps API errors before they are passed to [callback].
 * @param context used to exit the SDK on a 401 response.
 */
class LogSdkEventCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Capture the request info here, before the result moves to the UI thread.
        val info = RequestInfo.fromCall(call)
        postToUiThread {
            // A cancelled call delivers nothing, even though the failure was already posted.
            if (call.isCanceled()) return@postToUiThread
            val exception = ApiException(0, e.localizedMessage ?: e.toString())
            exception.requestInfo = info
            pipe.wrap(exception) { callback(Result.Failure(exception)) }
        }
        return
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            val responseBody = response.body
            // The body can be read only once, so it is read here and the string is shared by the
            // error and success paths.
            val jsonResponse = responseBody?.string()

            //Check if the response code is success or not. Not success, if not in the range 200..299
            val isSuccessful = response.isSuccessful

            // We have request failed but there is an error response.
            if (!isSuccessful) {
                // On any non-2xx status the callback first gets Loading(false). For codes other than 401 it
                // then also gets the wrapped exception.
                postToUiThread { callback(Result.Loading(false)) }
                if (response.code == 401) {
                    var errorResponse: ErrorResponse? = null
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                    } else
                        try {
                            errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                        }
                    // Falls back to "Unauthorized" when the body is missing, fails to parse, or
                    // has no message.
                    val errorMessage = errorResponse?.message ?: "Unauthorized"
                    val finalErrorMessage = errorMessage
                    exitSdk(context, finalErrorMessage)
                    return
                }

                try {
                    var e = ApiException.fromResponse(response, jsonResponse)

                    // Handle 404 cases, especially when you see "Cannot [POST / GET / PUT / DELETE] {URL}
                    // (get|post|put|delete): the request method
                    // 'cannot': characters for "cannot", this may also be "Cannot" (CASE_INSENSITIVE makes the match case-insensitive)
                    // \s*: zero or more whitespace characters
                    // /?: zero or one '/'
                    val CANNOT404 = "^\\s*cannot (get|post|put|delete) /?"
                    val CANNOT404_PATTERN = Pattern.compile(CANNOT404, Pattern.CASE_INSENSITIVE)
                    // Matches a message such as "Cannot POST /v1/x" and swaps it for a generic
                    // message, so the route text never reaches the callback.
                    if (e.code == 404 && CANNOT404_PATTERN.matcher(e.message!!).find()) {
                        e = ApiException(404, "(404) Something went wrong.")
                        Logg.log("(PATH404) Something went wrong. Please contact Acme support")
                    }

                    e.requestInfo = info
                    pipe.wrap(e) { callback(Result.Failure(e)) }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logg.error(e.message, e)
                    (e as ApiException).requestInfo = info
                    pipe.wrap(e) { callback(Result.Failure(e)) }
                    return
                }
            }

            //Request is a success, we deserialize the response to match DrySuccessResponse
            val responseToSend =
                if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${DrySuccessResponse::class.java.name} cannot be deserialized")
                    null
                } else try {
                    // A body that fails to parse yields null instead of throwing, so the callback
                    // gets Success(null).
                    Gson().fromJson(jsonResponse, DrySuccessResponse::class.java)
                } catch (e: Exception) {
                    Logg.errorDebug("Error Deserializing ${DrySuccessResponse::class.java.name}", e)
                    null
                }
            Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: $responseToSend")
            postToUiThread { callback(Result.Success(responseToSend)) }

        } catch (e: Exception) {
            Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${e.localizedMessage}")
            val exception = e as? ApiException ?: ApiException.fromException(e)
            exception.requestInfo = info
            pipe.wrap(exception) { callback(Result.Failure(exception)) }
        } finally {
            // Runs on every path, including the early returns for 401 and error responses.
            makeCancellation(call)
        }
    }

}
