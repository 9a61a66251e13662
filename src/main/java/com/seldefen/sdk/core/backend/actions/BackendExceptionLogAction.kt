/*
 * Records a thrown exception, together with device and client-session details, as an ExceptionLog
 * in a local store, then tries to deliver it to the backend. BackendExceptionLogAction supplies
 * its ExceptionLogStore to the cacheable base class through the store property. logException
 * writes the record to the store first and, only when the device has network, posts it as JSON
 * with an OkHttp call. The OkHttp callbacks turn transport failures and error statuses into
 * ApiException values for ApiErrorLoggingPipe. The record is removed from the store only after a
 * successful HTTP response, so undelivered logs stay cached.
 */
package com.seldefen.sdk.core.backend.actions

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.BackendApi
import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.ExceptionLogStore
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.RestClient
import com.seldefen.sdk.core.networking.createPostRequest
import com.seldefen.sdk.core.networking.exitSdk
import com.seldefen.sdk.core.networking.makeCancellation
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util.Utils
import com.seldefen.sdk.core.util.hasNetwork
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.sdkbackend.DrySuccessResponse
import com.seldefen.sdk.data.models.sdkbackend.ExceptionLog
import com.seldefen.sdk.modules.verifind4d.providers.DeviceDetailsHelper
import com.seldefen.sdk.ui.logcat
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The context, api, clientSession and deviceFingerprint used below are inherited from
 * BaseBackendCacheableLogAction, which reads the cache through the overridden store.
 */
internal class BackendExceptionLogAction(context: Context) :
    BaseBackendCacheableLogAction<ExceptionLog>(context) {

    /**
     * Created once per action, and the store getter returns this same instance, so logException
     * and the base class work on one cache.
     */
    val exceptionLogStore = ExceptionLogStore(context)
    override val store: BackendCacheStore<ExceptionLog>
        get() = exceptionLogStore

    /**
     * Returns at once when Conf.backendDisabled is set, and in that case nothing is stored or
     * sent. Extras come from Utils.toJson(map), and map defaults to null. The send is
     * asynchronous, so this method returns before the backend answers.
     */
    fun logException(ex: Throwable, title: String = "", map: HashMap<String, Any>? = null) {
        if (Conf.backendDisabled) return

        // Any Exception raised while building, storing or enqueuing the log is caught by the catch
        // at the end and written to logcat, so callers never see it. Errors that are not
        // Exceptions are not caught.
        try {
            val deviceDetails = DeviceDetailsHelper(context)
            val deviceInfo = deviceDetails.getAllDeviceInfo()

            // A null exception message becomes "?". Two timestamps are taken, a local ISO
            // date-time and a UTC ISO value.
            val errorLog = ExceptionLog(
                message = ex.message ?: "?",
                title = title,
                stack = ex.stackTraceToString(),
                extras = Utils.toJson(map),
                deviceFingerprint = this.deviceFingerprint,
                deviceOs = deviceInfo.operatingSystem,
                integrationMode = clientSession.integrationMode.modeValue,
                clientId = clientSession.clientId,
                customerReference = clientSession.customerReference,
                capturedAt = DateUtil.toIsoDateTime(),
                capturedAtUtcIso = DateUtil.toIsoUtc(),
            )

            // Stored before the network check, so a log captured offline is still kept locally.
            exceptionLogStore.addLog(errorLog)

            // With no network the cached record is left for later handling and no request is made.
            if (!context.hasNetwork) return

            val api = this.api
            run {

                val gson = Gson()
                // Serialized with the explicit ExceptionLog class, and the result becomes the JSON
                // body.
                val json = gson.toJson(errorLog, ExceptionLog::class.java)
                val requestBody = json.toRequestBody( "application/json; charset=utf-8".toMediaTypeOrNull())

                // Collapse repeated slashes in the joined URL
                val url = "${BackendApi.baseUrl}/api/v1/exceptions".replace("/+".toRegex(), "/")
                val request = createPostRequest(url, requestBody, "request:backend.log-exception")

                // enqueue runs the request off the calling thread. OkHttp calls exactly one of
                // onFailure or onResponse on a background thread, which is why the store work
                // below is posted to the UI thread.
                val call = RestClient.service.newCall(request)
                val errorLogger = ApiErrorLoggingPipe(null)
                val tt: Any = Result.Loading()
                if (tt is Result.Success<*>) {
                    exceptionLogStore.removeLog(errorLog._id)
                }


                call.enqueue(object : Callback {
                    // Called for transport-level problems where no HTTP response arrived. The
                    // cached record is not removed on this path.
                    override fun onFailure(call: Call, e: IOException) {
                        val requestInfo = RequestInfo.fromCall(call)

                        postToUiThread {
                            val tt: Any = Result.Loading(false)
                            if (tt is Result.Success<*>) {
                                exceptionLogStore.removeLog(errorLog._id)
                            }

                            // Known network exceptions map to fixed codes: unresolved host gives
                            // 4044, refused or failed connect gives 5041, and socket timeout gives
                            // 5042.
                            var ex: ApiException

                            if (e is UnknownHostException) {
                                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                                ex = ApiException(
                                    4044,
                                    "A service address could not be resolved. Please check your connection OR try again later."
                                )
                            } else if (e is ConnectException) {
                                Logg.log("(ConnectException)")
                                Logg.errorDebug(e.message, e)
                                ex = ApiException(
                                    5041,
                                    e.message ?: "(connect timeout) Unknown error",
                                    "Connect Timeout. Please check your connection or try again later."
                                )
                            } else if (e is SocketTimeoutException) {
                                Logg.log("(SocketTimeout)")
                                Logg.errorDebug(e.message, e)
                                ex = ApiException(
                                    5042,
                                    e.message ?: "(socket timeout) Unknown error",
                                    "Socket Timeout. Please check your connection or try again later."
                                )
                            } else {
                                // Any other IOException is used directly if it is already an
                                // ApiException. Otherwise it is converted with fromException and
                                // flagged as a server error.
                                try {
                                    ex = e as ApiException
                                } catch (castException: Exception) {
                                    ex = ApiException.fromException(e)
                                    ex.serverError = true
                                }
                            }

                            // Request details from the call travel with the exception into
                            // errorLogger.
                            ex.requestInfo = requestInfo

                            errorLogger.wrap(ex) {
                                val tt: Any = Result.Failure(ex)
                                if (tt is Result.Success<*>) {
                                    exceptionLogStore.removeLog(errorLog._id)
                                }
                            }
                            // Runs on the UI thread after the error has been handed to
                            // errorLogger.
                            makeCancellation(call)
                        }
                    }

                    // Called for every HTTP status, not only 2xx. The body is read once with
                    // string(). A failure while reading it lands in the catch near the end of this
                    // method.
                    override fun onResponse(call: Call, response: Response) {
                        val requestInfo = RequestInfo.fromCall(call)

                        try {
                            val jsonResponse = response.body?.string()


                            if (!response.isSuccessful) {
                                postToUiThread {
                                    val tt: Any = Result.Loading(false)
                                    if (tt is Result.Success<*>) {
                                        exceptionLogStore.removeLog(errorLog._id)
                                    }
                                }

                                // A 401 ends the SDK session through exitSdk. The message is taken
                                // from an ErrorResponse body, or is "Unauthorized" when the body
                                // is null or cannot be parsed. The record stays cached.
                                if (response.code == 401) {
                                    val errorResponse: ErrorResponse? =
                                        if (jsonResponse == null) {
                                            Logg.errorDebug(
                                                "Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized"
                                            )
                                            null
                                        } else {
                                            val gson = Gson()
                                            try {
                                                gson.fromJson(
                                                    jsonResponse,
                                                    ErrorResponse::class.java
                                                )
                                            } catch (e: Exception) {
                                                Logg.errorDebug(
                                                    "Error Deserializing ${ErrorResponse::class.java.name}",
                                                    e
                                                )
                                                null
                                            }
                                        }
                                    val errorMessage = errorResponse?.message
                                        ?: "Unauthorized"
                                    exitSdk(null, errorMessage)

                                    return
                                }
                                try {
                                    // Builds the error from the status and the already-read body
                                    // text, because the body cannot be read a second time.
                                    var ex = ApiException.fromResponse(response, jsonResponse)

                                    // A 404 saying "cannot <method> /path" is reported as a generic error
                                    val re =
                                        Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)
                                    // For example, a 404 with message "Cannot POST
                                    // /api/v1/exceptions" matches the pattern, since case is
                                    // ignored and leading whitespace is allowed, and it is
                                    // replaced by a generic 404. A 404 with message "Not found"
                                    // keeps its own text.
                                    if (ex.code == 404 && re.matcher(ex.message as CharSequence).find()) {
                                        ex = ApiException(
                                            404, "(404) Something went wrong."
                                        )
                                        Logg.log("(PATH404) Something went wrong. Please contact SeldeFen support")
                                    }

                                    ex.requestInfo = requestInfo
                                    errorLogger.wrap(ex) {
                                        postToUiThread {
                                            val tt: Any = Result.Failure(ex)
                                            if (tt is Result.Success<*>) {
                                                exceptionLogStore.removeLog(errorLog._id)
                                            }
                                        }
                                    }
                                    // The early return still passes through finally, so
                                    // makeCancellation runs.
                                    return
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Logg.error(e.message, e)
                                    val apiException = e as ApiException
                                    apiException.requestInfo = requestInfo
                                    errorLogger.wrap(apiException) {
                                        postToUiThread {
                                            val tt: Any = Result.Failure(apiException)
                                            if (tt is Result.Success<*>) {
                                                exceptionLogStore.removeLog(errorLog._id)
                                            }
                                        }
                                    }
                                    return
                                }
                            }

                            // On a success status the body is parsed into DrySuccessResponse. A
                            // null or unparsable body only logs a debug message and leaves the
                            // value null, and the request still counts as delivered.
                            var dataClass2: DrySuccessResponse? = null
                            if (jsonResponse == null) {
                                Logg.errorDebug(
                                    "Null jsonResponse of ${DrySuccessResponse::class.java.name} cannot be deserialized"
                                )
                            } else {
                                val gson = Gson()
                                try {
                                    dataClass2 = gson.fromJson(
                                        jsonResponse, DrySuccessResponse::class.java
                                    )
                                } catch (e: Exception) {
                                    Logg.errorDebug(
                                        "Error Deserializing ${DrySuccessResponse::class.java.name}",
                                        e
                                    )
                                }
                            }

                            Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: $dataClass2")
                            // The removal by _id runs on the UI thread. This is the one place the
                            // record leaves the store, and it happens only after a successful HTTP
                            // status.
                            postToUiThread {
                                val tt: Any = Result.Loading(false)
                                if (tt is Result.Success<*>) {
                                    exceptionLogStore.removeLog(errorLog._id)
                                }

                                val result = Result.Success(dataClass2)
                                exceptionLogStore.removeLog(errorLog._id)
                            }
                        } catch (e: Exception) {
                            Logg.debug("EnqueueWithResult:${DrySuccessResponse::class.java.name} onResponse: ${e.localizedMessage}")
                            val apiException = e as? ApiException ?: ApiException.fromException(e)
                            apiException.requestInfo = requestInfo
                            errorLogger.wrap(apiException) {
                                postToUiThread {
                                    val tt: Any = Result.Failure(apiException)
                                    if (tt is Result.Success<*>) {
                                        exceptionLogStore.removeLog(errorLog._id)
                                    }
                                }
                            }
                        } finally {
                            // Runs on every onResponse path, including the early returns after a
                            // 401 or another error status.
                            makeCancellation(call)
                        }
                    }
                })
            }

        } catch (e: Exception) {
            e.printStackTrace()
            logcat.logger().error("ERR.logException()", e)
        }
    }

}
