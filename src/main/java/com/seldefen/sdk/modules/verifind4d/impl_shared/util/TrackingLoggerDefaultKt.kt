/*
 * Prints to Logcat under tag "--debug--" only when Conf.isDebug; null prints empty.
 */
@file:JvmName("TrackingLoggerDefaultKt")

package com.seldefen.sdk.modules.verifind4d.impl_shared.util

import android.util.Log
import com.seldefen.sdk.core.Conf

internal fun debugLog(s: String? = ""){
  if(Conf.isDebug) Log.d("--debug--", s ?:"")
}
