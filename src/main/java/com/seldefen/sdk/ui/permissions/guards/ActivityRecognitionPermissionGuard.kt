/*
 * Runs onGranted at once when step count permission is already granted, otherwise hands it to the
 * host's activity recognition permission UI.
 */
package com.seldefen.sdk.ui.permissions.guards

import com.seldefen.sdk.ui.SeldeFenActivity

// Step count permission
internal class ActivityRecognitionPermissionGuard(private val activity: SeldeFenActivity) {
  fun wrap(onGranted: () -> Unit) {
    if (activity.isStepCountPermissionGranted) {
      onGranted()
    } else {
      activity.launchActivityRecognitionPermissionUI(onGranted)
    }
  }
}
