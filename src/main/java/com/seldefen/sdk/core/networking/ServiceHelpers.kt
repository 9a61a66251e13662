package com.seldefen.sdk.core.networking

import okhttp3.Request
import okhttp3.RequestBody

/** A GET request; the bearer [token] is sent when given. */
fun createGetRequest(url: String, token: String?): Request = Request.Builder()
    .url(url)
    .apply { token?.let { addHeader("Authorization", "Bearer $it") } }
    .get()
    .build()

/** A POST request of [body], tagged with [tag] when given. */
fun createPostRequest(url: String, body: RequestBody, tag: String?): Request = Request.Builder()
    .url(url)
    .apply { tag?.let { tag(it) } }
    .post(body)
    .build()
