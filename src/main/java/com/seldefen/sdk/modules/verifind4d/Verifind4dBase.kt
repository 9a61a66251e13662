/*
 * Holds API-level checks for the activity-recognition permission, plus shortcuts that build a
 * fresh TrackingLogger on each call, so every log rereads the session.
 */
package com.seldefen.sdk.modules.verifind4d

import android.Manifest
import android.content.Context
import android.os.Build

/**
 * This is an empty string below API 29, where this permission constant is not used.
 */
internal val PERM_ACTIVITY_RECOGNITION: String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.ACTIVITY_RECOGNITION else ""

fun requiresActivityRecognitionPermission(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

internal fun trackingInstanceLog(context: Context, msg: String = ""){
    TrackingLogger(context).instanceLog(msg)
}

internal fun trackingLog(context: Context, scope: String = "",msg: String = ""){
    TrackingLogger(context).tickLog(scope, msg)
}
