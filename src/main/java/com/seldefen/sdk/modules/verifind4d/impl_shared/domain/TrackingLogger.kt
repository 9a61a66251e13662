/*
 * Logging contract for tracking: writes messages, reads them back and names the log file.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.domain

import android.content.pm.PackageManager

interface TrackingLogger {
  @get:Throws(PackageManager.NameNotFoundException::class)
  val filename: String

  fun log(message: String = "")
  fun starLine()
  fun readLogs(): String
}
