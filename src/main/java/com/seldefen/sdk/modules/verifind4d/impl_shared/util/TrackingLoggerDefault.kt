/*
 * Writes timestamped tracking messages to Logcat and, when file logging is allowed, to a text file
 * that readLogs returns whole. The log, readLogs and logFile paths all build FileAction from the
 * same filename and folder name, so they address the same file.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.util

import android.content.Context
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util.FileAction
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.TrackingLogger
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.appVersion
import java.io.File

internal class TrackingLoggerDefault(val context: Context) : TrackingLogger {
  /**
   * An empty companion lets extension members be declared on TrackingLoggerDefault.Companion.
   */
  companion object;

  /**
   * Putting the app version in the name gives each installed version its own log file.
   */
  override val filename: String get() = "tracking-log-${context.appVersion()}.txt"
  val logFile: File? get() = FileAction(context, filename, "location-tracker-background").targetFile


  /**
   * Logs with timestamp
   */
  override fun log(msg: String) {
    if (Conf.Verifind.preventTrackingLogs) return

    val timestamp = DateUtil.toIsoDateTime()
    val logEntry = "[$timestamp] $msg"
    debugLog(logEntry)

    if (Conf.Verifind.allowFileLogs) {
      // Each call reads the whole previous content and rewrites it with the new line appended, so
      // the cost grows with the file size; failures go to the backend and are not rethrown.
      try {
        val fileAction = FileAction(context, filename, "location-tracker-background")
        val prevLogs = fileAction.readFile()
        fileAction.writeToFile("$prevLogs\n$logEntry")
      } catch (e: Exception) {
        Backend(context).logException(e, "TrackingLoggerDefault.log()")
      }
    }
  }


  /**
   * When reading fails, the exception message is returned in place of the content.
   */
  override fun readLogs(): String = try {
    FileAction(context, filename, "location-tracker-background").readFile()
  } catch (e: Exception) {
    e.printStackTrace()
    e.message ?: "ERROR READING FILE"
  }

  override fun starLine() = log("*********************************************************")
}
