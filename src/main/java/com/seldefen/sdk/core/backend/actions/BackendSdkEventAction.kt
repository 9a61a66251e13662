/*
 * Builds an SDK event from the caller's core params plus client session and device details,
 * serializes it with Gson and posts it asynchronously through the shared OkHttp client to the
 * backend's sdk-events endpoint. The request runs in the background, and every result is wrapped
 * in a ResultLogger and passed to _debug on the UI thread; only failures produce output. Network
 * errors and non-2xx responses are turned into ApiException values and passed through an
 * ApiErrorLoggingPipe before logging, while a 401 makes the SDK exit with the server's message.
 * The backend-disabled flag and missing connectivity stop the call before anything is sent, and
 * nothing is returned to the caller.
 */
package com.seldefen.sdk.core.backend.actions

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.BackendApi
import com.seldefen.sdk.core.backend.data.SdkEventStore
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
import com.seldefen.sdk.core.util.hasNetwork
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import com.seldefen.sdk.modules.verifind4d.providers.DeviceDetailsHelper
import com.seldefen.sdk.ui.backendLogcat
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
 * context, clientSession and api are not declared in this class; the constructor parameter is only
 * handed to the base class.
 */
class BackendSdkEventAction(context: Context) : BaseBackendCacheableLogAction<SdkEvent>(context) {
    private val logger = backendLogcat.logger().channel("BackendSdkEventAction")

    // Logs failed results of the sdk event request
    private inner class ResultLogger(private val result: Result<DrySuccessResponse?>) : () -> Unit {
        override fun invoke() {
            if (result is Result.Failure) {
                logger.debug("--> ❗️Error logging sdk event")
                logger.debug(result.exception.message ?: "<unknown>")
            }
        }
    }

    /**
     * Overrides the base class's store with an SdkEventStore built from the same context.
     */
    override val store = SdkEventStore(context)

    /**
     * Fire-and-forget: the method returns once the call is enqueued, and the response is handled
     * later on OkHttp's callback thread. Any exception thrown while building the event or the
     * request is caught at the end and only printed.
     */
    fun logEvent(params: SdkEvent.CoreParams) {
        if (Conf.backendDisabled) return
        try {
            // Device details are gathered again on every call, but only the operating system is
            // copied into the event.
            val deviceDetailsHelper = DeviceDetailsHelper(context)
            val deviceDetails = deviceDetailsHelper.getAllDeviceInfo()

            val event = SdkEvent(
                name = params.name,
                data = params.data,
                description = params.description,
                clientId = clientSession.clientId,
                customerReference = clientSession.customerReference,
                deviceFingerprint = clientSession.deviceFingerprint,
                integrationMode = clientSession.integrationMode.modeValue,
                deviceOs = deviceDetails.operatingSystem,
                capturedAt = DateUtil.toIsoDateTime(),
                capturedAtUtcIso = DateUtil.toIsoUtc()
            )


            // With no network the event is simply dropped; nothing on this path writes it to the
            // store for a later retry.
            if (!context.hasNetwork) {
                return  // no network, ignore
            }

            api
            val jsonBody = Gson().toJson(event, SdkEvent::class.java)
            val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // The regex below collapses any run of slashes into one, so a baseUrl ending in "/"
            // does not produce a doubled slash before "api".
            var url = "${BackendApi.baseUrl}/api/v1/sdk-events"
            val rRequest = createPostRequest(url.replace(Regex("/+"), "/"), body, "request:backend.sdk-event-log")
            val call = RestClient.service.newCall(rRequest)
            // Created with null; every failure path below hands its ApiException to pipe.wrap
            // together with the lambda that logs it.
            val pipe = ApiErrorLoggingPipe(null)
            val loadingState = Result.Loading(false)
            // A Loading result is logged first; ResultLogger ignores it, so this prints nothing.
            _debug(ResultLogger(loadingState))
            call.enqueue(object : Callback {
                // Runs on OkHttp's thread, so the mapping and logging are posted to the UI thread.
                // UnknownHostException maps to code 4044, ConnectException to 5041 and
                // SocketTimeoutException to 5042. Any other IOException is reused if it is already
                // an ApiException; otherwise a new one is built and marked as a server error.
                override fun onFailure(call: Call, ex: IOException) {
                    val requestInfo = RequestInfo.fromCall(call)

                    postToUiThread(Runnable {
                        var failure: ApiException
                        _debug(ResultLogger(Result.Loading(false)))
                        if (ex is UnknownHostException) {
                            Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                            failure = ApiException(
                                4044,
                                "A service address could not be resolved. Please check your connection OR try again later."
                            )
                            failure.requestInfo = requestInfo
                            pipe.wrap(failure) { _debug(ResultLogger(Result.Failure(failure))) }
                        } else if (ex is ConnectException) {
                            Logg.log("(ConnectException)")
                            Logg.errorDebug(ex.message, ex)
                            // When the exception has no message, a fixed fallback text is used;
                            // the third string carries the user-facing connect-timeout wording.
                            failure = ApiException(
                                5041,
                                if (null == ex.message) "(connect timeout) Unknown error" else ex.message!!,
                                "Connect Timeout. Please check your connection or try again later."
                            )
                            failure.requestInfo = requestInfo
                            pipe.wrap(failure) { _debug(ResultLogger(Result.Failure(failure))) }
                        } else if (ex is SocketTimeoutException) {
                            Logg.log("(SocketTimeout)")
                            Logg.errorDebug(ex.message, ex)

                            failure = ApiException(
                                5042,
                                if (null == ex.message) "(socket timeout) Unknown error" else ex.message!!,
                                "Socket Timeout. Please check your connection or try again later."
                            )
                            failure.requestInfo = requestInfo
                            pipe.wrap(failure) {
                                _debug(ResultLogger(Result.Failure(failure)))
                            }
                        } else {
                            try {
                                failure = ex as ApiException
                            } catch (castException: Exception) {
                                // not an ApiException or any of its subclass...build our own;
                                failure = ApiException.fromException(ex)
                                failure.serverError = true
                            }
                            failure.requestInfo = requestInfo
                            pipe.wrap(failure) { _debug(ResultLogger(Result.Failure(failure))) }
                        }
                        // Runs after every failure branch above, still on the UI thread.
                        makeCancellation(call)
                    })
                }

                // The body is read once with string(), which consumes it. Every path below
                // therefore reuses jsonResponse instead of reading the body again.
                override fun onResponse(call: Call, response: Response) {
                    val requestInfo = RequestInfo.fromCall(call)

                    try {
                        val jsonResponse = response.body?.string()
                        if (!response.isSuccessful) {
                            postToUiThread(Runnable {
                                _debug(
                                    ResultLogger(
                                        Result.Loading(
                                            false
                                        )
                                    )
                                )
                            })

                            val statusCode = response.code
                            // A 401 tries to parse the body as ErrorResponse only to get its
                            // message. If the body is null or fails to parse, exitSdk gets
                            // "Unauthorized". The return skips the generic error handling, but the
                            // finally block still runs.
                            if (statusCode == 401) {
                                // exit sdk
                                var errorResponse: ErrorResponse? = null
                                val jsonResponseNonNull = jsonResponse
                                if (null == jsonResponseNonNull) {
                                    Logg.errorDebug(
                                        "Null jsonResponse of " + ErrorResponse::class.java.name + " cannot be deserialized"
                                    )
                                } else {
                                    try {
                                        errorResponse = Gson().fromJson<ErrorResponse>(jsonResponse, ErrorResponse::class.java!!)
                                    } catch (ex: Exception) {
                                        Logg.errorDebug("Error Deserializing " + ErrorResponse::class.java.name, ex)
                                    }
                                }
                                exitSdk(null, errorResponse?.message ?: "Unauthorized")
                                return
                            }


                            // Attempts transformation to ApiException or its subclasses
                            try {
                                // Any other non-2xx status is turned into an ApiException built
                                // from the response and its body text.
                                var e = ApiException.fromResponse(response, jsonResponse)

                                // check if its a 404 coming from backend
                                val pattern = Pattern.compile("""^\s*cannot (get|post|put|delete) /?""", Pattern.CASE_INSENSITIVE)
                                if (e.code == 404) {
                                    if (pattern.matcher(e.message!!).find()) {
                                        // Backend sent 404 on endpoint missing
                                        e = ApiException(404, "(404) Something went wrong.")
                                        Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                                    }
                                }


                                // The request details are attached before the pipe sees the
                                // exception, so the logged failure carries them.
                                e.requestInfo = requestInfo
                                val ex: ApiException = e
                                pipe.wrap(ex) {
                                    postToUiThread(Runnable { _debug(ResultLogger(Result.Failure(ex))) })
                                }
                                // Returning here skips the success deserialization below; the
                                // finally block still cancels the call.
                                return
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                Logg.error(ex.message, ex)
                                val ex1 = ex as ApiException
                                ex1.requestInfo = requestInfo
                                pipe.wrap(ex1) {
                                    postToUiThread(Runnable {
                                        _debug(
                                            ResultLogger(
                                                Result.Failure(ex1)
                                            )
                                        )
                                    })
                                }
                                return
                            }
                        }

                        // do deserialization
                        var ret: DrySuccessResponse?
                        if (jsonResponse == null) {
                            ret = null
                            Logg.errorDebug(
                                "Null jsonResponse of " + DrySuccessResponse::class.java.name + " cannot be deserialized"
                            )
                        } else {
                            try {
                                ret = Gson().fromJson<DrySuccessResponse>(jsonResponse, DrySuccessResponse::class.java!!)
                            } catch (ex: Exception) {
                                ret = null
                                Logg.errorDebug("Error Deserializing " + DrySuccessResponse::class.java.name, ex)
                            }
                        }

                        val retValue = ret
                        Logg.debug("EnqueueWithResult:" + DrySuccessResponse::class.java.name + " onResponse: " + retValue)
                        // Loading and Success are posted in one runnable, so they are logged back
                        // to back, in that order.
                        postToUiThread(Runnable {
                            _debug(ResultLogger(Result.Loading(false)))
                            _debug(
                                ResultLogger(
                                    Result.Success(
                                        retValue
                                    )
                                )
                            )
                        })
                    } catch (finalEx: Exception) {
                        Logg.debug("EnqueueWithResult:" + DrySuccessResponse::class.java.name + " onResponse: " + finalEx.localizedMessage)
                        var failure: ApiException
                        try {
                            failure = finalEx as ApiException
                        } catch (castException: Exception) {
                            // build the ApiException
                            failure = ApiException.fromException(finalEx)
                        }
                        failure.requestInfo = requestInfo
                        pipe.wrap(failure) {
                            postToUiThread(Runnable {
                                _debug(
                                    ResultLogger(
                                        Result.Failure(failure)
                                    )
                                )
                            })
                        }
                    } finally {
                        // Runs after every onResponse path, including the early returns for 401
                        // and error responses.
                        makeCancellation(call)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
