/*
 * Turns the OkHttp outcome of a product request into a Result for callback. Transport failures go
 * straight to a posted ProductIoFailureRunnable. A non-2xx response posts
 * ProductLoadingDoneRunnable, then either leaves the SDK on 401 or builds an ApiException and
 * hands it with a failure block to errorPipe.wrap. A 2xx body is parsed by Gson into a Product and
 * posted in a ProductSuccessRunnable. Every ApiException gets the call's RequestInfo first, and
 * onResponse ends with makeCancellation(call) on every path.
 */
package com.seldefen.sdk.core.networking

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ProductCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val errorPipe: ApiErrorLoggingPipe,
    private val context: Context
) : Callback {

    /**
     * The IOException is not classified here; the posted runnable gets it together with the call,
     * pipe and RequestInfo, and this method makes no makeCancellation call itself.
     */
    override fun onFailure(call: Call, e: IOException) {
        val requestInfo = RequestInfo.fromCall(call)

        postToUiThread(
            ProductIoFailureRunnable(
                callback = callback,
                exception = e,
                pipe = errorPipe,
                call = call,
                info = requestInfo
            )
        )
    }

    override fun onResponse(call: Call, response: Response) {
        val requestInfo = RequestInfo.fromCall(call)

        // The finally makes makeCancellation(call) run on every path, including the returns after
        // exitSdk, since a return inside try still runs finally.
        try {
            try {
                // The body is read once and reused below; it is null when there is no body, and a
                // read that throws lands in the outer catch.
                val jsonResponse: String? = response.body?.string()

                if (!response.isSuccessful) {
                    // This is posted before the status is inspected, so loading ends for 401s and
                    // for all other error codes alike.
                    postToUiThread(
                        ProductLoadingDoneRunnable(callback = callback)
                    )

                    // Unauthorized: leave the SDK with the server's message
                    if (response.code == 401) {
                        // A missing body or unparseable JSON yields null here, which leads to the
                        // default message below rather than to an exception.
                        val errorResponse: ErrorResponse? = if (jsonResponse == null) {
                            Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                            null
                        } else {
                            try {
                                Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                            } catch (e: Exception) {
                                Logg.errorDebug(
                                    "Error Deserializing ${ErrorResponse::class.java.name}",
                                    e
                                )
                                null
                            }
                        }

                        // For example, a body whose message is "Session expired" exits with that
                        // text, while unparseable JSON exits with "Unauthorized".
                        errorResponse?.message?.let {
                            exitSdk(context, message = it)
                            return
                        }

                        val defaultMessage = "Unauthorized"
                        exitSdk(context, message = defaultMessage)
                        return
                    }

                    try {
                        var exception: ApiException = ApiException.fromResponse(response, jsonResponse)

                        // Route-not-found 404s (e.g. "Cannot GET /path") get a generic message
                        val pattern: Pattern =
                            Pattern.compile("^\\s*cannot (get|post|put|delete) /?", Pattern.CASE_INSENSITIVE)

                        // For example, a 404 with message "  Cannot POST /orders" matches, since
                        // leading spaces are allowed and case is ignored, and is replaced; a 404
                        // saying "Product not found" keeps its own message.
                        if (exception.code == 404
                            && pattern.matcher(exception.message!!).find()
                        ) {
                            exception = ApiException(
                                code = 404,
                                message = "(404) Something went wrong.",
                            )

                            Logg.log("(PATH404) Something went wrong. Please contact Acme support")
                        }

                        // This is set after any 404 replacement, so the generic exception carries
                        // the request info too.
                        exception.requestInfo = requestInfo

                        errorPipe.wrap(
                            exception = exception,
                            block = ProductRefFailureLambda(
                                callback = callback,
                                error = exception
                            )
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logg.error(e.message, e)

                        val apiException: ApiException = e as ApiException
                        apiException.requestInfo = requestInfo

                        errorPipe.wrap(
                            exception = apiException,
                            block = ProductFallbackFailureLambda(
                                callback = callback,
                                error = apiException
                            ),
                        )
                    }
                } else {
                    // A 2xx response with no body, or with JSON that Gson cannot map, is still
                    // posted as a success, with value null.
                    val value: Product? = if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${Product::class.java.name} cannot be deserialized")
                        null
                    } else {
                        try {
                            Gson().fromJson(jsonResponse, Product::class.java)
                        } catch (e: Exception) {
                            Logg.errorDebug(
                                "Error Deserializing ${Product::class.java.name}",
                                e
                            )
                            null
                        }
                    }

                    Logg.debug("EnqueueWithResult:${Product::class.java.name} onResponse: $value")
                    postToUiThread(
                        ProductSuccessRunnable(
                            callback = callback,
                            value = value
                        )
                    )
                }
            } catch (e: Exception) {
                // This catches what the branches above let through, such as a failed body read. An
                // ApiException is reused as is; anything else goes through fromException with the
                // HTTP status.
                Logg.debug("EnqueueWithResult:${Product::class.java.name} onResponse: ${e.localizedMessage}")
                val apiException = e as? ApiException ?: ApiException.fromException(e, response.code)
                apiException.requestInfo = requestInfo

                errorPipe.wrap(
                    exception = apiException,
                    block = ProductFailureLambda(
                        callback = callback,
                        error = apiException,
                    )
                )
            }
        } finally {
            makeCancellation(call)
        }
    }
}
