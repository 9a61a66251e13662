/*
 * Runs onGranted at once when camera and media permissions are held, otherwise hands it to the
 * host's permission UI.
 */
package com.seldefen.sdk.ui.permissions.guards

import com.seldefen.sdk.ui.SeldeFenActivity

// Camera Permission
internal class CameraPermissionsGuard(private val activity: SeldeFenActivity) {
  fun wrap(onGranted: () -> Unit) {
    if (activity.isCameraMediaPermissionsGranted()) {
      onGranted()
    } else {
      activity.launchCameraMediaPermissionUI(onGranted)
    }
  }
}
