/*
 * Writes Android log lines under a fixed tag from a singleton. block brackets either a callback's
 * output or a single message between "===<label>" lines and blank lines. The Debug variants return
 * early whenever Conf.preventDebugLogsInReleaseVariant is set, without checking the build type.
 */
package com.seldefen.sdk.core.logging

import android.util.Log
import com.seldefen.sdk.core.Conf

object Logg {
    fun log(s: String?) {
        Log.d(TAG, s ?: "")
    }

    fun block(label: String? = "log", action: () -> Unit) {
        br()
        Log.d(TAG, "===<$label>")
        action()
        Log.d(TAG, "===</$label>")
        br()
    }

    fun blockDebug(label: String? = "log", action: () -> Unit) {
        if (Conf.preventDebugLogsInReleaseVariant) return
        block(label, action)
    }

    fun br() {
        Log.d(TAG, "")
    }

    fun debug(s: String?) {
        if (Conf.preventDebugLogsInReleaseVariant) return
        Log.d(TAG, s ?: "")
    }

    /**
     * Each error is logged twice: once at error level and once at debug level with an "[ERROR!!!]"
     * prefix. A null s logs as empty text in the first line and as "null" in the second.
     */
    fun error(s: String?) {
        Log.e(TAG, s ?: "")
        Log.d(TAG, "[ERROR!!!] $s")
    }

    fun errorDebug(s: String?) {
        if (Conf.preventDebugLogsInReleaseVariant) return
        Log.e(TAG, s ?: "")
        Log.d(TAG, "[ERROR!!!] $s")
    }

    fun error(s: String?, t: Throwable) {
        Log.e(TAG, s, t)
    }

    fun errorDebug(s: String?, t: Throwable) {
        if (Conf.preventDebugLogsInReleaseVariant) return
        Log.e(TAG, s, t)
        Log.d(TAG, "[ERROR!!!]  $s", t)
    }

    //OVERLOADS
    fun block(message: String = "", label: String? = "log") {
        br()
        Log.d(TAG, "===<$label>===")
        Log.d(TAG, message)
        Log.d(TAG, "===</$label>===")
        br()
    }

    fun blockDebug(message: String = "", label: String? = "log") {
        if (Conf.preventDebugLogsInReleaseVariant) return
        block(message, label)
    }

    private const val TAG = "_SELDEFEN_"
}
