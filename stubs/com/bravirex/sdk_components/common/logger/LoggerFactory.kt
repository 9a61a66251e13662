// Stand-in for the SDK components' logger: writes to logcat.
package com.bravirex.sdk_components.common.logger

import android.util.Log

object LoggerFactory {
    private const val TAG = "Metamap"

    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    fun logError(message: String) {
        Log.e(TAG, message)
    }
}
