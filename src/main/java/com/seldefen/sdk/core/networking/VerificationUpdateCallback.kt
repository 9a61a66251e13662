/*
 * Turns the outcome of an asynchronous OkHttp verification-update request into a Result for the
 * caller's callback. Transport failures go to a failure task posted to the UI thread. Non-2xx
 * responses first stop loading. A 401 then exits the SDK, and other errors become an ApiException
 * routed through the logging pipe. A successful body is parsed with Gson into EnrolResponseData
 * and passed to a success task, and every onResponse path ends with makeCancellation on the call.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** OkHttp callback: dispatches results and errors on the UI thread. */
internal class VerificationUpdateCallback(
  private val callback: (Result<Any?>) -> Unit,
  private val pipe: ApiErrorLoggingPipe,
  private val context: Context,
) : Callback {

  /**
   * OkHttp calls this when no response arrives; handling of the IOException is left to the task
   * posted on the UI thread.
   */
  override fun onFailure(call: Call, e: IOException) {
    val info = RequestInfo.fromCall(call)
    postToUiThread(
      VerificationUpdateFailureTask(
        callback = callback,
        error = e,
        pipe = pipe,
        enqueue = call,
        info = info,
      ),
    )
  }

  override fun onResponse(call: Call, response: Response) {
    val requestInfo = RequestInfo.fromCall(call)
    try {
      // The body is read once, before branching, because an OkHttp body can be consumed only once;
      // both the error and success paths reuse this value.
      val jsonResponse = response.body?.string()

      if (!response.isSuccessful) {
        postToUiThread(VerificationUpdateStopLoadingTask(callback))

        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
          // The server's message is used only when the body parses as ErrorResponse with a
          // non-null message; otherwise the message is "Unauthorized".
          var errorResponse: ErrorResponse? = null
          if (jsonResponse == null) {
            Logg.errorDebug("Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized")
          } else {
            try {
              errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
            } catch (ex: Exception) {
              Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, ex)
            }
          }
          val message = errorResponse?.message ?: "Unauthorized"
          exitSdk(context, message)
          return
        }

        try {
          val apiException = ApiException.fromResponse(response, jsonResponse)
          // Matches messages that start with optional whitespace, then "cannot" and a verb, in any
          // case; for example "Cannot POST /verify" matches, while "Not found" does not.
          val pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
          var explicitException: ApiException? = null
          // Only a 404 of that route-error form is replaced by the generic 404 exception; any
          // other error keeps the exception parsed from the response.
          if (apiException.code == HttpURLConnection.HTTP_NOT_FOUND &&
            pattern.matcher(apiException.message).find()
          ) {
            explicitException = ApiException(HttpURLConnection.HTTP_NOT_FOUND, "(404) Something went wrong.")
            Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
          }

          val e: ApiException = explicitException ?: apiException
          e.requestInfo = requestInfo
          pipe.wrap(e, SubmitVerificationUpdateErrorTask(callback, e))
          return
        } catch (e: Exception) {
          e.printStackTrace()
          Logg.error(e.message, e)
          val caught = e as ApiException
          caught.requestInfo = requestInfo
          pipe.wrap(caught, SubmitVerificationUpdateCatchFailureTask(callback, caught))
          return
        }
      }

      // A missing or unparseable body leaves this null, so the callback still receives Success,
      // with a null value.
      var deserializedWebhookEvent: EnrolResponseData? = null
      if (jsonResponse == null) {
        Logg.errorDebug("Null jsonResponse of " + EnrolResponseData::class.java.name + " cannot be deserialized")
      } else {
        try {
          deserializedWebhookEvent = Gson().fromJson(jsonResponse, EnrolResponseData::class.java)
        } catch (ex: Exception) {
          Logg.errorDebug("Error Deserializing " + EnrolResponseData::class.java.name, ex)
        }
      }
      Logg.debug("EnqueueWithResult:" + EnrolResponseData::class.java.name + " onResponse: " + deserializedWebhookEvent)
      postToUiThread(VerificationUpdateSuccessTask(callback, deserializedWebhookEvent))
    } catch (error: Exception) {
      Logg.debug("EnqueueWithResult:" + EnrolResponseData::class.java.name + " onResponse: " + error.localizedMessage)
      if (error is IOException) {
        postToUiThread(
          VerificationUpdateFailureTask(
            callback = callback,
            error = error,
            pipe = pipe,
            enqueue = call,
            info = requestInfo,
          ),
        )
      } else {
        val fallback = error as ApiException
        fallback.requestInfo = requestInfo
        pipe.wrap(fallback, SubmitVerificationUpdateLateFailureTask(callback, fallback))
      }
    } finally {
      // Runs on every exit, including the 401 and error returns.
      makeCancellation(call)
    }
  }

}
