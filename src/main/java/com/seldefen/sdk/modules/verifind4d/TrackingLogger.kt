/*
 * Writes tracking messages to a debug logcat channel and, when file logs are enabled, appends them
 * to text files named per customer and per session. The customer reference and session id are read
 * once, at construction. A logger built before any session is stored therefore names its files
 * with "null". Both methods return at once when tracking logs are suppressed.
 */
package com.seldefen.sdk.modules.verifind4d

import android.content.Context
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util.FileAction
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.ui.verifindLogcat

internal class TrackingLogger(val context: Context){
    private val customerReference: String
    private val sessionId: Any
    init {
        val manager = VerifindSessionManager(context)
        customerReference = ClientSession(context).customerReference
        // Falls back to the text "null" when no session reference or id is stored, so the file
        // name still resolves.
        sessionId = manager.getSessionRef()?.verifindId ?: "null"
    }
    fun instanceLog(msg: String = ""){
        if(Conf.Verifind.preventTrackingLogs) return
        val content = "[${DateUtil.toIsoDateTime()}] ++++++++ [Tracking Instance Mark] $msg ++++++++"
        verifindLogcat.logger()
            .debug(content)
        if(Conf.Verifind.allowFileLogs) {
            //File-based
            val fileAction =
                FileAction(context,
                    "verifind-$customerReference-$sessionId-instance-logs.txt",
                    "qoreidsdk")
            // Appending rereads and rewrites the whole file on every call. Instance marks also get
            // a trailing newline.
            val appendWith = "${fileAction.readFile()}\n$content\n"
            fileAction.writeToFile(appendWith)
        }

    }
    fun tickLog(scope: String = "",msg: String = ""){
        if(Conf.Verifind.preventTrackingLogs) return
        // An empty scope maps to "Tracking", which serves as both the logcat channel and the
        // bracketed tag.
        val fromScope: String = scope.ifEmpty {
            "Tracking"
        }
        val content = "[${DateUtil.toIsoDateTime()}]-[${fromScope}] $msg"
        verifindLogcat.logger().channel(fromScope)
            .debug(content)
        if(Conf.Verifind.allowFileLogs){
            //File-based
            val fileAction =
                FileAction(context,
                    "verifind-$customerReference-$sessionId-tick-logs.txt",
                    "qoreidsdk")
            // Unlike instance marks, no trailing newline is added here; the leading newline puts
            // each entry on its own line.
            val appendWith = "${fileAction.readFile()}\n$content"
            fileAction.writeToFile(appendWith)
        }

    }
}
