package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.data.models.ConnectLoginRequestPayload
import com.seldefen.sdk.data.models.ConnectSessionRequestPayload
import com.seldefen.sdk.data.models.CreateFlowRequestBody
import com.seldefen.sdk.data.models.InitializeData
import com.seldefen.sdk.data.models.WorkflowVerificationRequestBody
import com.seldefen.sdk.data.models.networking.EnrolRequestData
import com.seldefen.sdk.data.models.networking.InitializeResponse
import com.seldefen.sdk.data.models.networking.SessionTokenRequestData
import com.seldefen.sdk.data.models.networking.SessionTokenResponse
import com.seldefen.sdk.data.models.networking.StateResponse
import com.seldefen.sdk.data.models.verifind.CompareCordResponse
import com.seldefen.sdk.data.models.verifind.CoordinateRequest
import com.seldefen.sdk.data.models.verifind.PhotoResponse
import com.seldefen.sdk.data.models.verifind.UpdateCordResponse
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointRequest
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointResponse
import com.seldefen.sdk.modules.verifind.utility.Constants
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The verification service's calls. Each sends its request with the shared client and hands the
 * response to the callback of that call, which reports to [callback] on the main thread.
 */
class SeldeFenRepo(val context: Context) {
    val service: OkHttpClient get() = ServiceClient.seldeFenService

    private val pipe get() = ApiErrorLoggingPipe(context)

    private fun url(path: String) = Conf.seldeFenBaseUrl.trimEnd('/') + path

    private fun json(body: Any) = Gson().toJson(body).toRequestBody(JSON)

    private fun request(method: String, path: String, body: Any? = null): Request = Request.Builder()
        .url(url(path))
        .method(method, body?.let { json(it) })
        .build()

    /** Starts a session for the client: token, SDK settings, vendor credentials. */
    internal fun initialize(initializeData: InitializeData, callback: (Result<InitializeResponse?>) -> Unit) {
        callback(Result.Loading())
        service.newCall(request("POST", "/v1/sdk/initialize", initializeData))
            .enqueue(InitializePostCallback(pipe, context, callback))
    }

    /** Hands a call's untyped result on to a listener of the type that call parses. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> untyped(callback: (Result<T>) -> Unit) = callback as (Result<Any?>) -> Unit

    private fun send(request: Request, callback: (Result<Nothing>) -> Unit, handler: okhttp3.Callback) {
        callback(Result.Loading())
        service.newCall(request).enqueue(handler)
    }

    /** Submits a product's fields (an enrolment). */
    internal fun submitVerificationPost(data: EnrolRequestData, callback: (Result<Any?>) -> Unit) =
        send(request("POST", "/v1/enrolments", data), callback, SubmitVerificationPostCallback(callback, pipe, context))

    /** Updates the enrolment of the same customer reference and product. */
    internal fun submitVerificationUpdate(data: EnrolRequestData, callback: (Result<Any?>) -> Unit) =
        send(request("PUT", "/v1/enrolments", data), callback, VerificationUpdateCallback(callback, pipe, context))

    /** The states of a country, each with its LGAs. */
    fun getCountryStatesAndLGAs(countryCode: String, callback: (Result<StateResponse?>) -> Unit) =
        send(request("GET", "/v1/countries/$countryCode/states"), callback, CountryStatesCallback(callback, pipe, context))

    /** Uploads a Verifind 4D tracking payload; the reply says whether the session still runs. */
    internal fun sendTrackingRequest(data: TrackingEndpointRequest, callback: (Result<TrackingEndpointResponse>) -> Unit) =
        send(request("POST", "/v1/verifind4d/tracking", data), callback, TrackingResponseCallback(untyped(callback), pipe, context))

    /** The same upload to the service's trial endpoint, which stores nothing. */
    internal fun mockSendTrackingRequest(data: TrackingEndpointRequest, callback: (Result<TrackingEndpointResponse>) -> Unit) =
        send(request("POST", "/v1/verifind4d/tracking/trial", data), callback, TrackingResponseCallback(untyped(callback), pipe, context))

    /** A session token for the face/ID scan vendor, for the vendor SDK's user agent. */
    internal fun postFetchVendorSessionToken(userAgent: String, callback: (Result<SessionTokenResponse?>) -> Unit) =
        send(request("POST", "/v1/sdk/session-token", SessionTokenRequestData(userAgent)), callback,
            FetchVendorSessionTokenCallback(untyped(callback), pipe, context))

    /** A workflow request's current state. */
    fun getWorkflow(flowRequestId: Long, callback: (Result<*>) -> Unit) =
        send(request("GET", "/v1/workflows/requests/$flowRequestId"), callback, WorkflowCallback(callback, pipe, context))

    /** Starts a workflow request for the applicant. */
    fun createWorkflowRequest(body: CreateFlowRequestBody, callback: (Result<*>) -> Unit) =
        send(request("POST", "/v1/workflows/requests", body), callback, WorkflowRequestCallback(callback, pipe, context))

    /** Submits one step of a workflow request; the reply holds the next step. */
    fun submitWorkflowStep(body: WorkflowVerificationRequestBody, callback: ResultBlock) =
        send(request("POST", "/v1/workflows/requests/${body.verificationId}/steps", body), callback,
            WorkflowVerificationCallback(callback, pipe, context))

    /** A product with its fields. */
    fun getProduct(productCode: String, callback: (Result<Any?>) -> Unit) =
        send(request("GET", "/v1/products/$productCode"), callback, ProductCallback(callback, pipe, context))

    /** Starts an address verification. */
    fun initVerifind(body: VerifindRequest, callback: (Result<*>) -> Unit) =
        send(request("POST", Constants.verifind, body), callback, VerifindCallback(callback, pipe, context))

    /** Sets the address's location (the map pin). */
    fun updateCoordinates(requestId: Long, body: CoordinateRequest, callback: (Result<UpdateCordResponse?>) -> Unit) =
        send(request("PUT", "${Constants.verifind}/$requestId/coordinates", body), callback,
            VerifindUpdateCoordinatesCallback(callback, pipe, context))

    /** Whether the device's coordinates are within the address's radius. */
    fun compareCoordinates(requestId: Long, body: CoordinateRequest, callback: (Result<CompareCordResponse?>) -> Unit) =
        send(request("POST", "${Constants.verifind}/$requestId/compare", body), callback,
            VerifindCompareCoordinatesCallback(callback, pipe, context))

    /** Uploads a JPEG photo of an address verification; [kind] is "selfie", "building" or "environment". */
    fun uploadPhoto(requestId: Long, kind: String, photo: File, callback: (Result<PhotoResponse?>) -> Unit) =
        send(Request.Builder().url(url("${Constants.verifind}/$requestId/photos/$kind"))
            .post(photo.asRequestBody("image/jpeg".toMediaType())).build(), callback,
            MakeRequestCallback(callback, pipe, context, PhotoResponse::class.java))

    /** The banks a statement can be fetched from. */
    fun getBanks(callback: (Result<Any?>) -> Unit) =
        send(request("GET", "/v1/statement/banks"), callback, BankListCallback(callback, pipe, context))

    /** Opens a login session with a bank. */
    fun createConnectSession(body: ConnectSessionRequestPayload, callback: (Result<Any?>) -> Unit) =
        send(request("POST", "/v1/statement/connect/sessions", body), callback, ConnectSessionCallback(callback, pipe, context))

    /** Login step one: the bank's form fields. */
    fun connectLogin(body: ConnectLoginRequestPayload, callback: (Result<Any?>) -> Unit) =
        send(request("POST", "/v1/statement/connect/login", body), callback, ConnectLoginCallback(callback, pipe, context))

    /** Login step two: the chosen account or the security answer. */
    fun connectCommit(body: ConnectLoginRequestPayload, callback: (Result<Any?>) -> Unit) =
        send(request("POST", "/v1/statement/connect/commit", body), callback, ConnectCommitCallback(callback, pipe, context))

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
