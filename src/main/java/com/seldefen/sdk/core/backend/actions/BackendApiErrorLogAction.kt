/*
 * Turns an ApiException into an ApiErrorLog record with session and time data, serializes it with
 * Gson and posts it asynchronously to the backend's api-errors endpoint through RestClient's
 * OkHttp client. Nothing is sent while Conf.backendDisabled is set. Network failures and
 * non-success responses become ApiException values; each gets the call's RequestInfo and goes to
 * one ApiErrorLoggingPipe's wrap with a block that logs it. The outcome goes only to
 * ResultDebugLogger through _debug, so the caller gets nothing back. A 401 ends the SDK through
 * exitSdk, and both callbacks end by passing the call to makeCancellation.
 */
package com.seldefen.sdk.core.backend.actions

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.BackendApi
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.RestClient
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.createPostRequest
import com.seldefen.sdk.core.networking.exitSdk
import com.seldefen.sdk.core.networking.makeCancellation
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util._debug
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.sdkbackend.ApiErrorLog
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Reads the identifying fields of each report from clientSession, which comes from BackendAction.
 */
class BackendApiErrorLogAction(context: Context) : BackendAction(context) {

    /**
     * Sends one report per call and returns as soon as the request is enqueued, while OkHttp
     * finishes it on a callback. If building or enqueuing the request throws, the outer catch only
     * prints the stack trace, so this method does not throw for those errors.
     */
    fun logApiError(apiException: ApiException) {
        if (Conf.backendDisabled) {
            return
        }
        try {
            val deviceFingerprint = clientSession.deviceFingerprint
            val clientId = clientSession.clientId
            val customerReference = clientSession.customerReference
            // Missing request info gives empty strings for method, endpoint and body, so these
            // fields are never null in the record, and a null message is stored as the literal
            // "<null>".
            val method = (apiException.requestInfo?.method) ?: ""
            val endpoint = (apiException.requestInfo?.url) ?: ""
            val status = apiException.code
            val requestBody = (apiException.requestInfo?.body) ?: ""
            val errorString = apiException.message ?: "<null>"
            val errorClientMessage = apiException.clientMessage
            val integrationMode = clientSession.integrationMode.modeValue
            // Two timestamps are kept: local ISO time for capturedAt and UTC ISO time for
            // capturedAtUtcIso.
            val dateTime = DateUtil.toIsoDateTime()
            val dateTimeUtc = DateUtil.toIsoUtc()

            // The first arguments are positional, so their order must match the ApiErrorLog
            // constructor; sdkVariant and sdkVersion keep their defaults.
            val apiErrorLog = ApiErrorLog(
                deviceFingerprint,
                clientId,
                customerReference,
                method,
                endpoint,
                requestBody,
                status,
                errorString,
                errorClientMessage,
                integrationMode = integrationMode,
                capturedAt = dateTime,
                capturedAtUtcIso = dateTimeUtc
            )

            api
            val client = RestClient
            val serializer = Gson()
            // Passing the class explicitly makes Gson serialize the fields declared on
            // ApiErrorLog.
            val rawJson = serializer.toJson(apiErrorLog, ApiErrorLog::class.java)

            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            val body = rawJson.toRequestBody(mediaType)
            val requestTag = "request:backend.log-api-error"
            // collapse repeated slashes in the joined url
            val url = Regex("/+").replace(BackendApi.baseUrl + "/api/v1/api-errors", "/")
            val request = createPostRequest(url, body, requestTag)
            val call = client.service.newCall(request)

            // Every ApiException built in the callbacks below goes through this single pipe
            // instance.
            val pipe = ApiErrorLoggingPipe(null)

            // ResultDebugLogger prints only Failure results, so this and the later Loading and
            // Success entries produce no output there.
            _debug(ResultDebugLogger(Result.Loading()))
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // RequestInfo is read from the call on the OkHttp callback thread, before the
                    // work moves to the UI thread.
                    val requestInfo = RequestInfo.fromCall(call)
                    postToUiThread {
                        _debug(ResultDebugLogger(Result.Loading(false)))

                        var apiException: ApiException
                        // For example, a failed DNS lookup (UnknownHostException) gets code 4044
                        // and one message. A ConnectException gets 5041, its own message or a
                        // fallback, and a separate text meant for the client.
                        when (e) {
                            is UnknownHostException -> {
                                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                                apiException = ApiException(
                                    4044,
                                    "A service address could not be resolved. Please check your connection OR try again later."
                                )
                            }
                            is ConnectException -> {
                                Logg.log("(ConnectException)")
                                Logg.errorDebug(e.message, e)
                                apiException = ApiException(
                                    5041,
                                    e.message ?: "(connect timeout) Unknown error",
                                    "Connect Timeout. Please check your connection or try again later."
                                )
                            }
                            is SocketTimeoutException -> {
                                Logg.log("(SocketTimeout)")
                                Logg.errorDebug(e.message, e)
                                apiException = ApiException(
                                    5042,
                                    e.message ?: "(socket timeout) Unknown error",
                                    "Socket Timeout. Please check your connection or try again later."
                                )
                            }
                            else -> {
                                // Any other IOException is used as it is if it is already an
                                // ApiException. Otherwise fromException wraps it and marks it
                                // serverError.
                                apiException = try {
                                    e as ApiException
                                } catch (castError: Exception) {
                                    ApiException.fromException(e).apply {
                                        serverError = true
                                    }
                                }
                            }
                        }

                        apiException.requestInfo = requestInfo
                        pipe.wrap(apiException) {
                            _debug(ResultDebugLogger(Result.Failure(apiException)))
                        }

                        makeCancellation(call)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val requestInfo = RequestInfo.fromCall(call)
                    try {
                        // The body can be read only once, so the text is kept in jsonResponse and
                        // used by every branch below. A missing body gives null.
                        val jsonResponse = response.body?.string()
                        if (!response.isSuccessful) {
                            postToUiThread {
                                _debug(ResultDebugLogger(Result.Loading(false)))
                            }

                            // unauthorized
                            if (response.code == 401) {
                                var errorResponse: ErrorResponse? = null
                                if (null == jsonResponse) {
                                    Logg.errorDebug("Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized")
                                } else {
                                    try {
                                        errorResponse = Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                                    } catch (e: Exception) {
                                        Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, e)
                                    }
                                }
                                val message = errorResponse?.message ?: "Unauthorized"

                                exitSdk(null, message)
                                return
                            }
                            try {
                                var apiException: ApiException = ApiException.fromResponse(response, jsonResponse)
                                // Example: a 404 whose message is "  cannot POST
                                // /api/v1/api-errors" matches, since case is ignored and leading
                                // spaces are allowed, so it is replaced by a generic 404. A 404
                                // with "Not found" keeps its original exception.
                                val invalidUrlPattern = Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                                if (apiException.code == 404 && invalidUrlPattern.matcher(apiException.message as CharSequence).find()) {
                                    // something wrong with api path on host
                                    apiException = ApiException(404, "(404) Something went wrong.")
                                    Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                                }
                                // The request info is attached after any replacement, so the
                                // generic 404 also carries the call details.
                                apiException.requestInfo = requestInfo
                                pipe.wrap(apiException) {
                                    postToUiThread {
                                        _debug(ResultDebugLogger(Result.Failure(apiException)))
                                    }
                                }
                            } catch (e: Exception) {
                                // If building the exception fails, the caught exception itself
                                // gets the request info and goes through the pipe.
                                e.printStackTrace()
                                Logg.error(e.message, e)
                                (e as ApiException).apply {
                                    this.requestInfo = requestInfo
                                    pipe.wrap(this) {
                                        postToUiThread {
                                            _debug(ResultDebugLogger(Result.Failure(e)))
                                        }
                                    }
                                }
                            }
                            // Stops failed responses from going on to parse a success body.
                            return
                        }

                        // A null or badly formed body leaves result null, and Success(null) is
                        // still reported.
                        var result: DrySuccessResponse? = null
                        if (null == jsonResponse) {
                            Logg.errorDebug("Null jsonResponse of " + DrySuccessResponse::class.java.name + " cannot be deserialized")
                        } else {
                            try {
                                result = Gson().fromJson(jsonResponse, DrySuccessResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug("Error Deserializing " + DrySuccessResponse::class.java.name, e)
                            }
                        }

                        Logg.debug("EnqueueWithResult:" + DrySuccessResponse::class.java.name + " onResponse: " + result)
                        postToUiThread {
                            _debug(ResultDebugLogger(Result.Success(result)))
                        }
                    } catch (e: Exception) {
                        Logg.debug("EnqueueWithResult:" + DrySuccessResponse::class.java.name + " onResponse: " + e.localizedMessage)
                        (e as? ApiException ?: ApiException.fromException(e)).apply {
                            this.requestInfo = requestInfo
                            pipe.wrap(this) {
                                postToUiThread {
                                    _debug(ResultDebugLogger(Result.Failure(this@apply)))
                                }
                            }
                        }
                    } finally {
                        // Runs on every onResponse path, including the early returns for 401 and
                        // other failures.
                        makeCancellation(call)
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
