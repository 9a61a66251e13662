package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.data.models.InitializeData
import com.seldefen.sdk.data.models.networking.InitializeResponse
import okhttp3.MediaType.Companion.toMediaType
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

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
