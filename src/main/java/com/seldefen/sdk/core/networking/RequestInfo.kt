/*
 * Snapshots an OkHttp call's request URL, method and UTF-8 body text so that error handling can
 * report which request failed.
 */
package com.seldefen.sdk.core.networking

import okhttp3.Call
import okio.Buffer

data class RequestInfo(
    val url: String,
    val method: String,
    val body: String? = null,
) {
    companion object {
        fun fromCall(call: Call): RequestInfo {
            val request = call.request()
            val buffer = Buffer()
            // A request without a body writes nothing, so body is read from an empty buffer and is
            // not left null.
            request.body?.writeTo(buffer)
            return RequestInfo(
                url = request.url.toUrl().toString(),
                method = request.method,
                body = buffer.readUtf8()
            )
        }
    }
}
