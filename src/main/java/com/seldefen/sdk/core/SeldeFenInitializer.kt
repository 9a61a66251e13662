package com.seldefen.sdk.core

import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.ui.SeldeFenActivity
import com.seldefen.sdk.ui.permissions.guards.ActivityRecognitionPermissionGuard

/** Readies a kept Verifind 4D session on [activity]: the step-count permission, then its service. */
internal class SeldeFenInitializer(private val activity: SeldeFenActivity) {
    val sessionManager: VerifindSessionManager get() = activity.verifindSessionManager

    fun getActivityRecognitionPermission(onGranted: () -> Unit) =
        ActivityRecognitionPermissionGuard(activity).wrap(onGranted)
}
