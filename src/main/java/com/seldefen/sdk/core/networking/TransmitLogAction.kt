/*
 * When invoked as a no-argument function, logs an ApiException's messages, status code, URL and
 * method under a transmit-to-backend section.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.logging.Logcat

internal class TransmitLogAction(
    private val logger: Logcat.Logger,
    private val exception: ApiException
) : () -> Unit {
    override fun invoke() {
        // When requestInfo is unset, the URL and method print as null.
        logger.section("transmit-to-backend").debug(
            """
                    -> [devMessage: ${exception.message}]; [message: ${exception.clientMessage}]
                    -> [statusCode: ${exception.code}], [url:${exception.requestInfo?.url}], 
                    -> [method: ${exception.requestInfo?.method}]
                    """.trimIndent()
        )
    }
}
