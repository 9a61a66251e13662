/*
 * Base for tracking providers: subclasses supply startListening and stopListening, and the log
 * helpers prefix each message with the runtime class name.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import com.seldefen.sdk.core.logging.Logg

internal abstract class TrackingDataProvider {
    abstract fun startListening()
    abstract fun stopListening()

    fun debugLog(msg: String?) {
        Logg.debug("[${javaClass.name}] $msg")
    }

    /**
     * Errors go to both the error and errorDebug channels.
     */
    fun errorLog(msg: String, t: Throwable) {
        Logg.error("[${javaClass.name}] $msg", t)
        Logg.errorDebug("[${javaClass.name}] $msg", t)
    }
}
