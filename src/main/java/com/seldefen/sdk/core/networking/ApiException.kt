/*
 * Represents a failed API call as an IOException with an HTTP status code, a developer message and
 * a client-facing message. fromResponse builds one from an error JSON body, and fromException
 * wraps any other exception. Callers set requestInfo after construction, and TransmitLogAction
 * reads it.
 */
package com.seldefen.sdk.core.networking

import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.ErrorResponse
import java.io.IOException
import okhttp3.Response

class ApiException(
    val code: Int,
    message: String,
    var clientMessage: String = "",
    override var cause: Throwable? = null
) : IOException(message) {
    /**
     * Only fromResponse sets this, so it stays null for exceptions built any other way.
     */
    var responseObj: ErrorResponse? = null
        private set
    var requestInfo: RequestInfo? = null

    /**
     * Computed on each read, so it follows later changes to serverError.
     */
    val isNotServerError get() = !serverError

    /**
     * This declaration must come before the init block; otherwise its false initializer would run
     * after init and reset the 5xx flag.
     */
    var serverError = false

    init {
        // Fall back to the developer message when no client message is given
        if (clientMessage.trim().isEmpty()) {
            clientMessage = message
        }
        if (code in 500..599) {
            serverError = true
        }
    }

    companion object {
        fun fromResponse(response: Response, jsonResponse: String?): ApiException {
            // Any parsing failure, including a null body, results in a null errorResponse rather
            // than an exception.
            val errorResponse: ErrorResponse? = try {
                if (jsonResponse == null) {
                    Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                    null
                } else {
                    try {
                        Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                    } catch (e: Exception) {
                        Logg.errorDebug("Error Deserializing ${ErrorResponse::class.java.name}", e)
                        null
                    }
                }
            } catch (e: Exception) {
                null
            }

            return try {
                // With the body {"message":"X"} and no devMessage, both the developer and client
                // messages become "X".
                val friendlyErrorMsg = errorResponse?.message
                    ?: "Something went wrong. Please try again later. [UNKN]"

                ApiException(
                    response.code,
                    errorResponse?.devMessage ?: friendlyErrorMsg,
                    friendlyErrorMsg
                ).apply {
                    responseObj = errorResponse
                    if (response.code in 500..599) {
                        serverError = true
                        Logg.block("server-error:${response.code}") {
                            Logg.debug("message: ${errorResponse?.message}")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logg.error(e.message, e)
                // If building the exception throws, the result keeps only the status code and a
                // generic message, which init also copies into clientMessage.
                ApiException(
                    response.code,
                    "(EXC) Something went wrong. Please try again later."
                )
            }
        }

        /**
         * Copies the source exception's message, cause and stack trace, not the exception itself;
         * code defaults to 0, so serverError stays false.
         */
        fun fromException(e: Exception, code: Int = 0): ApiException {
            return ApiException(
                code,
                e.message ?: "Unknown error",
                cause = e.cause
            ).apply { this.stackTrace = e.stackTrace }
        }
    }
}
