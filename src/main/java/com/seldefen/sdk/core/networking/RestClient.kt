/*
 * Builds OkHttp requests against BackendApi.baseUrl and runs them on one shared client, sending
 * Result values to a listener. get, post and makeRequest differ only in how they build the
 * Request. Each one then calls enqueue with a reified fromJson parser. enqueue sends
 * Result.Loading at once, then routes the outcome from the OkHttp callback to the task classes
 * that post to the UI thread. Every outcome path ends with makeCancellation on the call.
 * cancelRequests finds calls by request tag, and only makeRequest sets that tag explicitly.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.backend.BackendApi
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.util.UUID
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import app.network.util.RegexPostRequest

object RestClient {
    @PublishedApi
    internal val serviceClient: Lazy<OkHttpClient> = lazy { ServiceClient.seldeFenService }

    val service: OkHttpClient get() = serviceClient.value

    /**
     * Stores the token on ServiceClient. It is separate from the token arguments of the request
     * functions.
     */
    fun token(token: String) {
        ServiceClient.token = token
    }

    inline fun <reified T : Any> get(
        endpoint: String,
        token: String? = null,
        noinline resultListener: (Result<T>) -> Unit
    ) {
        val request = createGetRequest(BackendApi.baseUrl + endpoint, token)
        val call: Call = serviceClient.value.newCall(request)
        enqueue(call, resultListener) { fromJson(it) }
    }

    inline fun <reified T : Any> post(
        endpoint: String,
        requestBody: RequestBody,
        token: String? = null,
        noinline resultListener: (Result<T>) -> Unit
    ) {
        val request: Request = RegexPostRequest.replaceAndPost(
            "/+",
            BackendApi.baseUrl + endpoint,
            "/",
            requestBody,
            token,
        )

        val call: Call = serviceClient.value.newCall(request)
        enqueue(call, resultListener) { fromJson(it) }
    }

    inline fun <reified T : Any> makeRequest(
        method: String = "GET",
        token: String? = null,
        endpoint: String,
        body: RequestBody? = null,
        tag: String? = null,
        noinline resultListener: (Result<T>) -> Unit
    ) {
        // Without a tag, a random UUID is used, so cancelRequests can only reach such a call if
        // the caller supplies its own tag.
        val requestBuilder: Request.Builder = Request.Builder()
            .tag(tag ?: UUID.randomUUID().toString())

        val request: Request = requestBuilder
            .url(BackendApi.baseUrl + endpoint)
            .method(method, body)
            .apply {
                // Adds the Bearer Authorization header only when a token is given.
                token?.let { this.addHeader("Authorization", "Bearer $it") }
            }
            .build()

        val call: Call = serviceClient.value.newCall(request)
        enqueue(call, resultListener) { fromJson(it) }
    }

    // Signals loading, runs the call and hands the parsed result or the error to the UI thread.
    @PublishedApi
    internal fun <T : Any> enqueue(call: Call, listener: (Result<T>) -> Unit, parse: (String) -> T) {
        // A new pipe for each enqueue, used by whichever callback branch runs.
        val pipe = ApiErrorLoggingPipe(null)
        // Sent on the calling thread before the call starts, unlike every later result, which is
        // posted.
        listener(Result.Loading())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                FetchErrorTask(listener, pipe, call).postToUiThread(e, RequestInfo.fromCall(call))
            }

            override fun onResponse(call: Call, response: Response) {
                // Any code outside 200–299 becomes the ApiException code with the HTTP reason as
                // its message; for example, a 404 gives code 404 with serverError set.
                if (!response.isSuccessful) {
                    val failure = Ref.ObjectRef<ApiException>()
                    failure.element = ApiException(response.code, response.message)
                    failure.element.serverError = true
                    // Loading is stopped in a separate post, because the failure classes never
                    // call emitLoading themselves.
                    LoadingStopTask(listener).postToUiThread()
                    pipe.wrap(failure.element) { UiFailureFromRef(listener, failure).postToUiThread() }
                    // Only this branch closes the response explicitly; the other branches read the
                    // body with string(), which closes it.
                    response.close()
                    makeCancellation(call)
                    return
                }

                // string() reads the whole body into memory. A null body is reported with code
                // 1003.
                val body = response.body?.string() ?: run {
                    val message = "The getCall was successful but the response body was null"
                    Logg.log(message)
                    val exception = ApiException(1003, message)
                    LoadingStopTask(listener).postToUiThread()
                    pipe.wrap(exception) { UiFailurePoster(listener, exception).postToUiThread() }
                    makeCancellation(call)
                    return
                }

                // Any exception thrown by the parser becomes a 1003 failure, using a fallback
                // message when the exception has none.
                val data: T = try {
                    parse(body)
                } catch (ex: Exception) {
                    val exception = ApiException(1003, ex.message ?: "The response body could not be parsed")
                    LoadingStopTask(listener).postToUiThread()
                    pipe.wrap(exception) { UiFailureRelay(listener, exception).postToUiThread() }
                    makeCancellation(call)
                    return
                }

                FetchSuccessTask(listener).postToUiThread(data)
                makeCancellation(call)
            }
        })
    }

    /**
     * Searches both queued and running calls, because a call can be in either state when this
     * runs. tag() returns the Object-keyed tag that makeRequest set.
     */
    fun cancelRequests(tag: String) {
        val seldeFenService: OkHttpClient = ServiceClient.seldeFenService

        for (call: Call in seldeFenService.dispatcher.queuedCalls()) {
            if (call.request().tag() == tag) call.cancel()
        }

        for (call: Call in seldeFenService.dispatcher.runningCalls()) {
            if (call.request().tag() == tag) call.cancel()
        }
    }
}
