/*
 * Handles OkHttp's asynchronous outcome for a workflow request and turns it into a Result for the
 * callback. Transport failures are posted as a WorkFlowFailureTask. For responses, the body is
 * read once; a 401 signs out through exitSdk, other non-success codes become an ApiException
 * passed through pipe.wrap, and successful bodies are parsed with Gson and posted as
 * WorkflowSuccess. Any exception while handling the response becomes an ApiException, and the
 * finally block hands the call to makeCancellation on every exit, including the early returns.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class WorkflowCallback constructor(private val callback :((Result<* > ) -> Unit) ,
                                   private val pipe: ApiErrorLoggingPipe,
                                   private val context: Context) : Callback {
  override fun onFailure(call: Call, e: IOException) {
    // Request info is captured here so the failure task carries details of the request; it may be
    // null.
    val info: RequestInfo? = RequestInfo.fromCall(call)
    postToUiThread(WorkFlowFailureTask(callback, e, pipe, call, info))
  }

  override fun onResponse(call: Call, response: Response) {
    val info: RequestInfo? = RequestInfo.fromCall(call)
    try {
      var returnResponseObject: WorkflowResponse? = null
      try {
        // The body is read once and reused by both the error and success paths, because an OkHttp
        // body can be consumed only once. A missing body yields null.
        val jsonResponse: String? = response.body?.string()
        if (!response.isSuccessful) {
          // Stop-loading is posted before any error branch, so it is sent even when the 401 path
          // returns early.
          postToUiThread(WorkflowStopLoading(callback))
          // A 401 ends the session via exitSdk and returns; no ApiException is built or passed to
          // pipe.wrap for it.
          if (response.code == 401) {
            var errorObject: ErrorResponse? = null
            if (jsonResponse == null) {
              Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
            } else {
              try {
                errorObject = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
              } catch (e: java.lang.Exception) {
                Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
              }
            }
            // A null body or unparsable JSON leaves errorObject null, so the message falls back to
            // "Unauthorized".
            val message = errorObject?.message ?: "Unauthorized"
            exitSdk(context, message)
            return
          }
          try {
            var apiException = ApiException.fromResponse(response, jsonResponse)
            // A 404 whose message reads like "cannot GET /..." means the endpoint path itself was not found
            val notFoundMessagePattern =
              Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE);
            // For example, code 404 with the message "Cannot GET /api/x" matches and is replaced
            // by a generic 404, while "user not found" does not match and keeps the server's
            // exception.
            if (apiException.code == 404 && notFoundMessagePattern.matcher(apiException.message!!).find()) {
              apiException = ApiException(404, "(404) Something went wrong.")
              Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
            }
            apiException.requestInfo = info
            // This return still passes through the finally block, so the call is cancelled.
            pipe.wrap(apiException, WorkflowApiFailure(callback, apiException))
            return
          } catch (ex: Exception) {
            ex.printStackTrace()
            Logg.error(ex.message, ex)
            val failure = ex as ApiException
            failure.requestInfo = info
            pipe.wrap(failure, WorkflowFailureDispatch(callback, failure))
            return
          }
        }
        // A null or unparsable body is only logged, so a successful response can still be posted
        // with a null WorkflowResponse.
        if (jsonResponse == null) {
          Logg.errorDebug("Null jsonResponse of ${WorkflowResponse::class.java.name} cannot be deserialized")
        } else {
          try {
            returnResponseObject = Gson().fromJson(jsonResponse, WorkflowResponse::class.java)
          } catch (e: java.lang.Exception) {
            Logg.errorDebug("Error Deserializing ${WorkflowResponse::class.java.name}", e)
          }
        }
        Logg.debug("EnqueueWithResult:${WorkflowResponse::class.java.name} onResponse: $returnResponseObject")

        postToUiThread(WorkflowSuccess(callback, returnResponseObject))
      } catch (ex: Exception) {
        Logg.debug("EnqueueWithResult:${WorkflowResponse::class.java.name} onResponse: ${ex.localizedMessage}")
        // An ApiException thrown while handling the response is kept as is. Any other exception is
        // converted by fromException together with the HTTP status code.
        val failure = ex as? ApiException ?: ApiException.fromException(ex, response.code)
        failure.requestInfo = info
        pipe.wrap(failure) {
          postToUiThread(WorkflowErrorFailureTask(callback, failure))
        }
      }
    } finally {
      // This runs on every exit from onResponse, including the returns in the 401 and error
      // branches and the outer catch.
      makeCancellation(call)
    }
  }
}
