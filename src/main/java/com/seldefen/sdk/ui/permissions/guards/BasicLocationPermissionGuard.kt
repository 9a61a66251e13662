/*
 * Runs onGranted immediately when location permission is held, otherwise passes it to the host's
 * location permission UI instead.
 */
package com.seldefen.sdk.ui.permissions.guards

import com.seldefen.sdk.ui.SeldeFenActivity

// Location access permission
internal class BasicLocationPermissionGuard(private val activity: SeldeFenActivity) {
  fun wrap(
    onGranted: () -> Unit
  ) {
    if (activity.isLocationPermissionGranted) {
      onGranted()
    } else {
      activity.launchLocationPermissionUI(onGranted)
    }
  }
}
