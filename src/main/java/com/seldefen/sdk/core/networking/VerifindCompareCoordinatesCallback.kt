/*
 * Handles the OkHttp outcome of a compare-coordinates request and reports a
 * Result<CompareCordResponse?> to a lambda. A transport failure is posted through postToUiThread
 * to UpdateCoordinatesFailureRunnable, which maps the IOException. For a response, the body is
 * read once. A non-success status ends loading and then either exits the SDK on 401 or builds an
 * ApiException for the logging pipe. A success body is parsed with Gson and delivered by
 * UpdateCoordinatesSuccessRunnable. In onResponse, a finally block calls makeCancellation on the
 * call on every exit path.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.verifind.CompareCordResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * [Callback] implementation for [OkHttpClient] that passes over the compare-coordinates response to an anonymous (lambda) callback
 */
class VerifindCompareCoordinatesCallback(
    private val callback: (result: Result<CompareCordResponse?>) -> Unit,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Request info is captured from the call before the failure mapping is posted, so the
        // mapped exception can carry it.
        val info = RequestInfo.fromCall(call)
        val runnable = UpdateCoordinatesFailureRunnable(callback, e, pipe, call, info)
        postToUiThread(runnable)
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            var result: CompareCordResponse? = null
            var error: Exception? = null
            try {
                val body = response.body
                // A response body can be consumed only once, so it is read into a string here and
                // reused by both the error and success paths. A missing body gives null.
                val jsonResponse = body?.string()
                if (!response.isSuccessful) {
                    // Loading is ended for every non-success status before the error is
                    // classified, and that includes 401.
                    postToUiThread(UpdateCoordinatesNotSuccessfulRunnable(callback))

                    // A 401 never reaches the callback. The server message, or "Unauthorized" when
                    // the body is null or cannot be parsed, goes to exitSdk, and the method
                    // returns with the finally still running.
                    if (response.code == 401) {
                        var errorResponse: ErrorResponse? = null
                        if(jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        } else {
                            try {
                                errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception){
                                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                            }
                        }
                        val message = errorResponse?.message ?: "Unauthorized"
                        exitSdk(context, message)
                        return
                    }

                    try {
                        var exception = ApiException.fromResponse(response, jsonResponse)
                        // Matches messages such as "Cannot POST /coords", case-insensitive and
                        // with leading spaces allowed. A 404 whose message matches is replaced by
                        // ApiException(404, "(404) Something went wrong.").
                        val pathError = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                        if(exception.code == 404 && pathError.matcher(exception.message).find()){
                            exception = ApiException(404, "(404) Something went wrong.")
                            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                        }
                        exception.requestInfo = info
                        // handle response error
                        pipe.wrap(exception, UpdateCoordinatesFailureLambda1(callback, exception))
                        return
                    } catch (e: Exception){
                        // If building the exception throws, that thrown exception is itself cast
                        // to ApiException and sent through the pipe.
                        e.printStackTrace()
                        Logg.error(e.message, e)
                        val exception = e as ApiException
                        exception.requestInfo = info
                        pipe.wrap(exception, UpdateCoordinatesFailureLambda2(callback, exception))
                        return
                    }
                }

                // On a success status, a null body or a Gson error is only logged. The result
                // stays null and the callback still receives Success(null).
                if(jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${CompareCordResponse::class.java.name} cannot be deserialized")
                } else {
                    try {
                        result = Gson().fromJson(jsonResponse, CompareCordResponse::class.java)
                    } catch (e: Exception){
                        Logg.errorDebug("Error Deserializing ${CompareCordResponse::class.java.name}", e)
                    }
                }
            } catch (e: Exception){
                // An exception thrown outside the inner handlers, such as an IOException from
                // reading the body, is kept here and handled after the block.
                error = e
            }

            if (error == null) {
                try {
                    // everything is fine
                    Logg.debug("EnqueueWithResult:${CompareCordResponse::class.java.name} onResponse: $result")
                    val runnable = UpdateCoordinatesSuccessRunnable(callback, result)
                    postToUiThread(runnable)
                    return
                } catch (e: Exception){
                    error = e
                }
            }

            Logg.debug("EnqueueWithResult:${CompareCordResponse::class.java.name} onResponse: ${error?.localizedMessage}")
            // An IOException goes through the same subtype mapping as onFailure. Any other error
            // is treated as an ApiException and sent to the pipe.
            val ioError = error as? IOException
            if (ioError != null) {
                postToUiThread(UpdateCoordinatesFailureRunnable(callback, ioError, pipe, call, info))
                return
            }
            val exception = error as ApiException
            exception.requestInfo = info
            pipe.wrap(exception, UpdateCoordinatesFailureLambda3(callback, exception))

        } finally {
            // Runs on every exit from onResponse, including the early returns for 401, error
            // responses and success.
            call.makeCancellation()
        }
    }
}
