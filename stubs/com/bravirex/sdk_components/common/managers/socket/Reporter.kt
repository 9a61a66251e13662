// Stand-in for the SDK components' crash reporter (createReporter): logs what it is given.
package com.bravirex.sdk_components.common.managers.socket

import android.util.Log
import com.bravirex.sdk_components.common.logger.LoggerFactory

class Reporter {
    fun report(thread: Thread, throwable: Throwable) {
        LoggerFactory.logError("report on ${thread.name}: ${Log.getStackTraceString(throwable)}")
    }
}

fun createReporter(): Reporter = Reporter()
