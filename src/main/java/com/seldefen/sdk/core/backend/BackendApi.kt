/*
 * Sends requests to the SDK backend and reports each outcome through a listener of Result supplied
 * by the caller. Construction hands the token to RestClient. Each method then builds a call from
 * RestClient.service against a URL based on Conf, emits Result.Loading to the listener
 * synchronously, and enqueues the call with an endpoint-specific callback and a new
 * ApiErrorLoggingPipe. The POST methods serialize their model to JSON with Gson and build the
 * request through RegexPostRequest.replaceAndPost with a per-endpoint tag. transmitCacheable picks
 * between the exception path and the SDK event path by runtime type.
 */
package com.seldefen.sdk.core.backend

import com.google.gson.Gson
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.RestClient
import com.seldefen.sdk.core.networking.createGetRequest
import com.seldefen.sdk.data.models.sdkbackend.ApiErrorLog
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import com.seldefen.sdk.data.models.sdkbackend.ExceptionLog
import com.seldefen.sdk.data.models.sdkbackend.LinkupRequestDto
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import com.seldefen.sdk.data.models.sdkbackend.SingleRemoteValueResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import app.network.util.RegexPostRequest

class BackendApi(token: String) {

    companion object {
        /**
         * Read from Conf on each use. Every request URL below is built from this value.
         */
        val baseUrl: String get() = Conf.backendBaseUrl

        /**
         * Request tags passed as the last argument to RegexPostRequest.replaceAndPost, one per endpoint.
         */
        const val REQUEST_LOG_EXCEPTION = "request:backend.log-exception"
        const val REQUEST_SDK_EVENT = "request:backend.sdk-event-log"
        const val REQUEST_LINKUP = "request:backend.linkup"
        const val REQUEST_LOG_API_ERROR = "request:backend.log-api-error"
    }

    init {
        // Runs once per instance before any method can be called, so RestClient has this token
        // before the first call is built from RestClient.service.
        RestClient.token(token)
    }

    /**
     * Fetches the remote value named statement-verification-terms-conditions with a GET request,
     * passing null as createGetRequest's second argument. LoadTermsConditionCallback interprets
     * the response.
     */
    fun loadTermsCondition(resultListener: (Result<Any?>) -> Unit) {
        val call = RestClient.service
            .newCall(
                createGetRequest(
                    "$baseUrl/api/v1/remote-values?name=statement-verification-terms-conditions",
                    null
                )
            )
        val pipe = ApiErrorLoggingPipe(null)
        // Loading is delivered on the caller's thread before enqueue, so the listener always sees
        // it before anything the callback later reports, even if the request fails at once.
        resultListener(Result.Loading())
        call.enqueue(LoadTermsConditionCallback(resultListener, pipe, null))
    }

    fun linkup(
        data: LinkupRequestDto,
        resultListener: (Result<Any?>) -> Unit,
    ) {
        // Gson is given the declared class explicitly, so the JSON follows the fields of
        // LinkupRequestDto. A new Gson instance is created on every call.
        val jsonBody = Gson().toJson(data, LinkupRequestDto::class.java)
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // The URL and body go to RegexPostRequest.replaceAndPost together with the pattern "/+",
        // the replacement "/" and REQUEST_LINKUP. Every POST below uses the same argument shape;
        // only the path and the tag change.
        val call = RestClient.service
            .newCall(
                RegexPostRequest.replaceAndPost("/+", baseUrl + "/api/v1/linkup", "/", body, REQUEST_LINKUP)
            )
        // Each call gets its own pipe, constructed with null, and the callback receives it
        // alongside the listener, also with a null last argument.
        val pipe = ApiErrorLoggingPipe(null)
        resultListener(Result.Loading())
        call.enqueue(LinkupCallback(resultListener, pipe, null))
    }

    fun logApiError(data: ApiErrorLog, resultListener: (Result<Any?>) -> Unit) {
        val jsonBody = Gson().toJson(data, ApiErrorLog::class.java)
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val call = RestClient.service
            .newCall(
                RegexPostRequest.replaceAndPost("/+", "$baseUrl/api/v1/api-errors", "/", body, REQUEST_LOG_API_ERROR)
            )
        val pipe = ApiErrorLoggingPipe(null)
        resultListener(Result.Loading())
        call.enqueue(LogApiErrorCallback(resultListener, pipe, null))
    }

    fun logException(log: ExceptionLog, resultListener: (Result<Any?>) -> Unit) {
        val jsonBody = Gson().toJson(log, ExceptionLog::class.java)
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val call = RestClient.service
            .newCall(
                RegexPostRequest.replaceAndPost("/+", "$baseUrl/api/v1/exceptions", "/", body, REQUEST_LOG_EXCEPTION)
            )
        val pipe = ApiErrorLoggingPipe(null)
        resultListener(Result.Loading())
        call.enqueue(LogExceptionCallback(resultListener, pipe, null))
    }

    fun logSdkEvent(data: SdkEvent, resultListener: (Result<Any?>) -> Unit) {
        val jsonBody = Gson().toJson(data, SdkEvent::class.java)
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val call = RestClient.service
            .newCall(
                RegexPostRequest.replaceAndPost("/+", baseUrl + "/api/v1/sdk-events", "/", body, REQUEST_SDK_EVENT)
            )
        val pipe = ApiErrorLoggingPipe(null)
        resultListener(Result.Loading())
        call.enqueue(LogSdkEventCallback(resultListener, pipe, null))
    }

    fun transmitCacheable(
        log: CacheableLog,
        resultListener: (Result<Any?>) -> Unit
    ) {
        // Only ExceptionLog and SdkEvent are sent, each exactly as logException or logSdkEvent
        // would send it. Any other CacheableLog falls to the else branch, where nothing is posted
        // and the listener is never called, not even with Loading.
        when (log) {
            is ExceptionLog -> {
                val jsonBody = Gson().toJson(log, ExceptionLog::class.java)
                val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val call = RestClient.service
                    .newCall(
                        RegexPostRequest.replaceAndPost("/+", "$baseUrl/api/v1/exceptions", "/", body, REQUEST_LOG_EXCEPTION)
                    )
                val pipe = ApiErrorLoggingPipe(null)
                resultListener(Result.Loading())
                call.enqueue(LogExceptionCallback(resultListener, pipe, null))
            }
            is SdkEvent -> {
                val jsonBody = Gson().toJson(log, SdkEvent::class.java)
                val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val call = RestClient.service
                    .newCall(
                        RegexPostRequest.replaceAndPost("/+", baseUrl + "/api/v1/sdk-events", "/", body, REQUEST_SDK_EVENT)
                    )
                val pipe = ApiErrorLoggingPipe(null)
                resultListener(Result.Loading())
                call.enqueue(LogSdkEventCallback(resultListener, pipe, null))
            }
            else -> Unit
        }
    }
}
