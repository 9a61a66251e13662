/*
 * Handles the response of a workflow request and reports it to the callback as a Result. Transport
 * failures go to ConnectionErrorRunnable. A non-successful response ends loading, then either
 * calls exitSdk on 401 or builds an ApiException that is passed through the logging pipe with a
 * failure task. A successful body is parsed with Gson into a WorkflowResponse and delivered
 * through SuccessRunnable. Each path through onResponse ends in the finally block with
 * makeCancellation.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.networking.ErrorResponse
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.regex.Pattern

/**
 * @suppress
 * */
internal class WorkflowVerificationCallback(
    private val callback: ResultBlock,
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        ConnectionErrorRunnable(callback, e, pipe, call, info).postToUiThread()
    }

    override fun onResponse(call: Call, response: Response) {

        val info = RequestInfo.fromCall(call)

        try {

            // The body is read once, before the status check, so both the error and success
            // branches use this string. A read failure is an IOException and is caught below.
            val jsonResponse = response.body?.string()
            if (!response.isSuccessful) {

                LoadingEndRunnable(callback).postToUiThread()

                // On 401 the callback gets only the loading-end signal. exitSdk receives the
                // server's message, or "Unauthorized" when the body is missing or unparsable.
                if (response.code == 401) {
                    var errorResponse: ErrorResponse? = null
                    if (jsonResponse == null)
                        Logg.errorDebug("Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized")
                    else {
                        try {
                            errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                        } catch (ex: Exception) {
                            Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, ex)
                        }
                    }

                    val message = errorResponse?.message ?: "Unauthorized"
                    exitSdk(context, message)

                    // FAILING HERE HAS NOT BEEN ADDED
                    return
                }



                try {
                    // The holder lets RefFailureTask read ref.element when it runs, so it delivers
                    // whatever exception the holder holds at that time.
                    val ref = Ref.ObjectRef<ApiException>()
                    ref.element = ApiException.fromResponse(response, jsonResponse)
                    // Case-insensitive match, for example "Cannot GET /workflow" or "  cannot post
                    // x". Such a 404 is replaced by a generic "(404) Something went wrong."
                    // exception.
                    val pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)

                    if (ref.element.code == 404 && pattern.matcher(ref.element.message!!).find()) {
                        ref.element = ApiException(404, "(404) Something went wrong.")
                        Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                    }

                    ref.element.requestInfo = info

                    pipe.wrap(ref.element, RefFailureTask(callback, ref))
                } catch (e: Exception) {
                    // Whatever is thrown while building the error is itself treated as the
                    // ApiException to report.
                    e.printStackTrace()
                    Logg.error(e.message, e)
                    (e as ApiException).requestInfo = info
                    pipe.wrap(e, ExceptionFailureTask(callback, e))
                }


                return

            }

            // A null or unparsable body leaves this null, and it is still delivered as a success.
            var workflowResponse: WorkflowResponse? = null

            if (jsonResponse == null) {
                Logg.errorDebug("Null jsonResponse of " + WorkflowResponse::class.java.name + " cannot be deserialized")
            } else {
                try {


                    workflowResponse = Gson().fromJson(jsonResponse, WorkflowResponse::class.java)
                } catch (ex: Exception) {
                    Logg.errorDebug("Error Deserializing " + WorkflowResponse::class.java.name, ex)
                }



            }

            Logg.debug("EnqueueWithResult:" + WorkflowResponse::class.java.name + " onResponse: " + workflowResponse)
            SuccessRunnable(callback, workflowResponse).postToUiThread()
        } catch (exception: IOException) {
            Logg.debug("EnqueueWithResult:" + WorkflowResponse::class.java.name + " onResponse: " + exception.localizedMessage)
            ConnectionErrorRunnable(callback, exception, pipe, call, info).postToUiThread()
        } catch (exception: Exception) {
            Logg.debug("EnqueueWithResult:" + WorkflowResponse::class.java.name + " onResponse: " + exception.localizedMessage)
            val ex = exception as ApiException
            ex.requestInfo = info
            pipe.wrap(ex, ApiFailureTask(callback, ex))
        } finally {
            // Runs after every return and exception in this method, including the 401 return.
            call.makeCancellation()
        }
    }
}
