/*
 * Nests guards so onGranted runs only after the location, background location and step count
 * guards each invoke their callback, in that order.
 */
package com.seldefen.sdk.ui.permissions.guards

import com.seldefen.sdk.ui.SeldeFenActivity

internal class Verifind4dPermissionsGuard(private val activity: SeldeFenActivity) {
  fun wrap(onGranted: () -> Unit) {
    BasicLocationPermissionGuard(activity).wrap {
      BackgroundLocationPermissionGuard(activity).wrap {
        ActivityRecognitionPermissionGuard(activity).wrap(onGranted)
      }
    }
  }
}
