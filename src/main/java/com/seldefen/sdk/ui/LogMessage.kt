/*
 * Defers a debug log call, so the message is written only when the object is invoked.
 */
package com.seldefen.sdk.ui

import com.seldefen.sdk.core.logging.Logg

internal class LogMessage(
    private val message: String
) : Function0<Unit> {
    override operator fun invoke() = Logg.debug(message)
}
