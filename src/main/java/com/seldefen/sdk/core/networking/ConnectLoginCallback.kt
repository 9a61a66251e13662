/*
 * Handles the OkHttp outcome of a login request and routes it back to the caller's callback on the
 * UI thread. Transport failures go to an I/O failure runnable, and a successful response is parsed
 * and delivered as success. Otherwise loading is cleared and a 401 calls exitSdk. Any other code
 * becomes an ApiException, which goes through the error logging pipe with a dispatch that posts
 * the failure.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.ConnectLoginResponsePayload
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ConnectLoginCallback(
    val callback: (Result<Any?>) -> Unit,
    val pipe: ApiErrorLoggingPipe,
    val context: Context
) : Callback {
    /**
     * Called on OkHttp's thread; classifying the IOException is deferred to the UI thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = RequestInfo.fromCall(call)
        postToUiThread(
            ConnectLoginIoFailureRunnable(
                callback,
                e,
                pipe,
                call,
                info
            )
        )
    }

    override fun onResponse(call: Call, response: Response) {
        val info = RequestInfo.fromCall(call)
        try {
            try {
                // The body can be read only once, so its text is kept for both payload and error
                // parsing.
                val jsonResponse: String? = response.body?.string()
                if (response.isSuccessful) {
                    // A missing body or malformed JSON yields a null payload, which is still
                    // delivered as success.
                    val payload: ConnectLoginResponsePayload? = if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${ConnectLoginResponsePayload::class.java.name} cannot be deserialized")
                        null
                    } else {
                        try {
                            Gson().fromJson(
                                jsonResponse,
                                ConnectLoginResponsePayload::class.java
                            )
                        } catch (jnex: Exception) {
                            Logg.errorDebug(
                                "Error Deserializing ${ConnectLoginResponsePayload::class.java.name}",
                                jnex
                            )
                            null
                        }
                    }

                    Logg.debug("EnqueueWithResult:${ConnectLoginResponsePayload::class.java.name} onResponse: $payload")
                    postToUiThread(ConnectLoginSuccessRunnable(callback, payload))
                } else {
                    // Posted before branching, so loading is cleared even on the 401 path, which
                    // posts no failure result here.
                    postToUiThread(ConnectLoginNotSuccessfulRunnable(callback))
                    if (response.code == 401) {
                        var deserializedError: ErrorResponse? = null
                        if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                        } else {
                            try {
                                deserializedError =
                                    Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (jnex: Exception) {
                                Logg.errorDebug(
                                    "Error Deserializing ${ErrorResponse::class.java.name}",
                                    jnex
                                )
                            }
                        }
                        // Falls back to a fixed text when the body is absent, unparseable or has
                        // no message.
                        val errMessage: String =
                            deserializedError?.message ?: "Unauthorized"
                        exitSdk(context, errMessage)
                    } else {
                        try {
                            val apiex: ApiException =
                                ApiException.fromResponse(response, jsonResponse)
                            // Matches messages like 'Cannot POST /login' or '  cannot get x',
                            // ignoring case and leading spaces; the ^ anchor tests only the start.
                            val path404error =
                                Pattern.compile(
                                    "^\\s*cannot (get|post|put|delete) /?",
                                    Pattern.CASE_INSENSITIVE
                                )
                            // Both conditions are needed: a 404 with other text keeps the server's
                            // error unchanged.
                            val path404error1Match =
                                apiex.code == 404 && path404error.matcher(apiex.message!!).find()
                            if (path404error1Match) {
                                // The replacement carries only a generic text, so the route text
                                // from the server is not passed on.
                                val modifiedApiex =
                                    ApiException(404, "(404) Something went wrong.")
                                Logg.log("(PATH404) Something went wrong. Please contact Acme support")
                                modifiedApiex.requestInfo = info
                                // The dispatch, when invoked, posts the failure to the UI thread.
                                pipe.wrap(
                                    modifiedApiex,
                                    ConnectLoginApiFailureDispatch(callback, modifiedApiex)
                                )
                            } else {
                                apiex.requestInfo = info
                                pipe.wrap(
                                    apiex,
                                    ConnectLoginApiFailureDispatch(callback, apiex)
                                )
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            Logg.error(ex.message, ex)
                            // Errors raised while building or inspecting the ApiException go
                            // through the server error dispatch instead.
                            val apiex: ApiException = ex as ApiException
                            apiex.requestInfo = info
                            pipe.wrap(
                                apiex,
                                ConnectLoginServerErrorDispatch(callback, apiex)
                            )
                        }
                    }
                }
            } catch (ex: Exception) {
                Logg.debug("EnqueueWithResult:${ConnectLoginResponsePayload::class.java.name} onResponse: ${ex.localizedMessage}")
                // Catches failures from reading the body or from the branches above; other
                // exception types are converted using the response status code.
                val apiex: ApiException = ex as? ApiException
                    ?: ApiException.fromException(ex, response.code)
                apiex.requestInfo = info
                pipe.wrap(apiex, ConnectLoginResponseErrorDispatch(callback, apiex))
            }
        } finally {
            // Runs on every response path, including after exitSdk and after exceptions.
            makeCancellation(call)
        }
    }
}
