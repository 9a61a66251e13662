/*
 * OkHttp Callback that turns a finished call into a Result for callback. Transport failures go to
 * MakeRequestFailureTask. A successful response has its body parsed by Gson into a generic value,
 * which is posted through MakeRequestDataTask. An unsuccessful one first posts
 * MakeRequestEmptyTask, then either calls context.exitSdk on 401 or builds an ApiException and
 * hands it to errorPipe.wrap with a wrapper that delivers it. Whatever happens inside onResponse,
 * the finally block calls makeCancellation(call).
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MakeRequestCallback(
  private val callback: (Result<*>) -> Unit,
  private val errorPipe: ApiErrorLoggingPipe,
  private val context: Context
) : Callback {
  override fun onFailure(call: Call, e: IOException) {
    // Request/network failure
    val info = RequestInfo.fromCall(call)
    postToUiThread(MakeRequestFailureTask(callback, e, errorPipe, call, info))
  }

  override fun onResponse(call: Call, response: Response) {
    // There's HTTP response from service
    val info = RequestInfo.fromCall(call)
    try {
      // An OkHttp body can be read only once, so this string is the sole copy used afterwards,
      // including by ApiException.fromResponse; it is null when the response has no body.
      val jsonResponse = response.body?.string()
      if (!response.isSuccessful) {
        // Posted for every non-2xx status, 401 included, before the error or exit handling below.
        postToUiThread(MakeRequestEmptyTask(callback))
        if (response.code == 401) {
          var errorResponse: ErrorResponse? = null
          if (jsonResponse == null) {
            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
          } else {
            try {
              errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
            } catch (jsonException: Exception) {
              Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", jsonException)
            }
          }
          // Falls back to "Unauthorized" when the body is null or unparsable, or when it has no
          // message.
          val message = errorResponse?.message ?: "Unauthorized"
          context.exitSdk(message)
        } else {
          try {
            // The ref is shared with MakeRequestWrapApiError, so the replacement below is what
            // that wrapper reads.
            val errorRef = Ref.ObjectRef<ApiException>()
            errorRef.element = ApiException.fromResponse(response, jsonResponse)
            // Matches case-insensitively after optional leading whitespace, e.g. "Cannot GET
            // /v1/items" or "  cannot delete x".
            val pathPattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
            // An unknown API path ("Cannot GET /...") is replaced with a generic error
            if (errorRef.element.code == 404 && pathPattern.matcher(errorRef.element.message!!).find()) {
              errorRef.element = ApiException(404, "(404) Something went wrong.")
              Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
            }
            // Set after any replacement, so the generic 404 also carries the request info.
            errorRef.element.requestInfo = info
            errorPipe.wrap(errorRef.element, MakeRequestWrapApiError(callback, errorRef))
          } catch (e: Exception) {
            e.printStackTrace()
            Logg.error(e.message, e)
            val err = e as ApiException
            err.requestInfo = info
            errorPipe.wrap(e, MakeRequestWrapCast(callback, err))
          }
        }
      } else {
        // Response is ok
        var any: Any? = null
        // A null body still ends in a success, with a null value.
        if (jsonResponse == null) Logg.errorDebug("Null jsonResponse of ${Any::class.java.name} cannot be deserialized")
        else {
          try {
            // Parsed as Any, so Gson yields maps, lists, strings, numbers or booleans; a parse
            // failure leaves any null and still reports success.
            any = Gson().fromJson(jsonResponse, Any::class.java)
          } catch (jsonException: java.lang.Exception) {
            Logg.errorDebug("Error Deserializing ${Any::class.java.name}", jsonException)
          }
        }
        Logg.debug("EnqueueWithResult:" + Any::class.java.name + " onResponse: " + any)
        postToUiThread(MakeRequestDataTask(callback, any))
      }
    } catch (e: Exception) {
      Logg.debug("EnqueueWithResult:" + Any::class.java.name + " onResponse: " + e.localizedMessage)
      // Any other exception, such as a body read failure, is reported as a transport failure,
      // wrapped in IOException if needed; the early return still runs the finally block.
      val err = e as? ApiException ?: run {
        postToUiThread(MakeRequestFailureTask(callback, e as? IOException ?: IOException(e), errorPipe, call, info))
        return
      }
      err.requestInfo = info
      errorPipe.wrap(err, MakeRequestWrapThrown(callback, err))
    } finally {
      makeCancellation(call)
    }
  }
}
