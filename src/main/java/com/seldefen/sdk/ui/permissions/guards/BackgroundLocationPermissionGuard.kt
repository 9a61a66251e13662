package com.seldefen.sdk.ui.permissions.guards

import com.seldefen.sdk.ui.SeldeFenActivity

// Background location access permission
internal class BackgroundLocationPermissionGuard(private val activity: SeldeFenActivity) {
  /**
   * Background access is checked only inside the fine-location callback, so it is never requested
   * before that grant.
   */
  fun wrap(onGranted: () -> Unit) {
    // NOTE: android requires you to prompt and get granted the fine location permission
    // before you can request for background location permission
    BasicLocationPermissionGuard(activity).wrap {
      if (activity.isBackgroundLocationPermissionGranted) {  // really important that you don't make this outer condition
        onGranted()
      } else {
        activity.launchBackgroundLocationPermissionUI {
          onGranted()
        }
      }
    }
  }
}
