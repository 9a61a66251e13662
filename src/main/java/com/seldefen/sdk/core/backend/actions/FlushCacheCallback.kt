/*
 * Turns the OkHttp outcome of one flush request into a removal task for the cached log. Transport
 * failures post CacheableFailureRunnable to the UI thread. A 401 exits the SDK with the server's
 * message. Other non-2xx codes become an ApiException passed to pipe.wrap with a failure removal
 * task. A 2xx body is parsed as DrySuccessResponse and SuccessRemoveRunnable is posted. Each task
 * receives the same store, log, deque and action, so whichever one runs advances the shared flush
 * queue.
 */
package com.seldefen.sdk.core.backend.actions

import android.content.Context

import app.flush.ApiFailureRemoveTask
import app.flush.ApiFailureSecondRemoveTask
import app.flush.FailureRemoveTask
import app.flush.SuccessRemoveRunnable
import com.google.gson.Gson
import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.exitSdk
import com.seldefen.sdk.core.networking.makeCancellation
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse

import java.io.IOException
import java.util.regex.Pattern

import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FlushCacheCallback(
    private val pipe: ApiErrorLoggingPipe,
    private val context: Context?,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val requestInfo = RequestInfo.fromCall(call)

		// No body exists here, so only the IOException and request info are handed on. The failure
		// runnable is posted to the UI thread, just like the success runnable is.
		postToUiThread(
			CacheableFailureRunnable(e, pipe, call, requestInfo, logger, store, log, deque, action)
		)
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call)

		try {
			try {

				// The body is read once into a string, and every later step uses jsonResponse. A
				// missing body gives null rather than an exception.
				val jsonResponse = response.body?.string()

				if (!response.isSuccessful) {
					// 401: exit the SDK with the server's error message.
					if (response.code == 401) {
						// A null or malformed body gives a null errorResponse, so exitSdk falls
						// back to "Unauthorized". The return creates no removal task, so the log
						// stays in both store and deque.
						val errorResponse: ErrorResponse? = if (jsonResponse == null) {
							Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
							null
						} else {
							try {
								Gson().fromJson(jsonResponse, ErrorResponse::class.java)
							} catch (e: Exception) {
								Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
								null
							}
						}
						exitSdk(context, errorResponse?.message ?: "Unauthorized")
						return
					}

					try {
						var apiException = ApiException.fromResponse(response, jsonResponse)

						// A 404 for an unknown route gets a generic message
						val pattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
						if (apiException.code == 404) {
							val matcher = pattern.matcher(apiException.message!!)
							val hasFound = matcher.find()
							if (hasFound) {
								apiException = ApiException(404, "(404) Something went wrong.")
								Logg.log("(PATH404) Something went wrong. Please contact Acme support")
							}
						}

						// requestInfo is attached before pipe.wrap so the wrapped error carries
						// the request it came from.
						apiException.requestInfo = requestInfo
						val notifyFailure = ApiFailureRemoveTask(
							apiException, logger, store, log, deque, action
						)
						pipe.wrap(apiException, notifyFailure)
						return
					} catch (e: Exception) {
						e.printStackTrace()
						Logg.error(e.message, e)
						val exception = e as ApiException
						exception.requestInfo = requestInfo
						val notifyFailure = ApiFailureSecondRemoveTask(
							exception, logger, store, log, deque, action
						)
						pipe.wrap(exception, notifyFailure)
						return
					}
				}

				// On 2xx, a null or unparseable body still yields a null result, and
				// SuccessRemoveRunnable is posted anyway, so removal happens whatever the body
				// holds.
				val result: DrySuccessResponse? = if (jsonResponse == null) {
					Logg.errorDebug("Null jsonResponse of ${DrySuccessResponse::class.java.name} cannot be deserialized")
					null
				} else {
					try {
						Gson().fromJson(jsonResponse, DrySuccessResponse::class.java)
					} catch (e: Exception) {
						Logg.errorDebug("Error Deserializing ${DrySuccessResponse::class.java.name}", e)
						null
					}
				}

				Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: $result")
				val notifySuccess = SuccessRemoveRunnable(result, logger, store, log, deque, action)
				postToUiThread(notifySuccess)
				return

			} catch (exception: Exception) {
				Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${exception.localizedMessage}")
				// Any other exception is converted with the HTTP code. For example, a failure
				// while reading a 200 body becomes an ApiException built with code 200 and is then
				// handed to FailureRemoveTask inside an ObjectRef holder.
				val apiException = exception as? ApiException ?: ApiException.fromException(exception, response.code)
				apiException.requestInfo = requestInfo
				val notifyFailure = FailureRemoveTask(
					Ref.ObjectRef<ApiException>().apply { element = apiException }, logger, store, log, deque, action
				)
				pipe.wrap(apiException, notifyFailure)
			}
		} finally {
			// The finally block runs after every return above, including the 401 exit, so
			// makeCancellation(call) is applied on each path out of onResponse.
			makeCancellation(call)
		}
    }
}
