/*
 * Supplies in-app location texts and permissions for BasePermissionFragment, which requests them
 * and fills its notice screen and settings dialog.
 */
package com.seldefen.sdk.ui.permissions.ui

import com.seldefen.sdk.R

internal class LocationPermissionFragment : BasePermissionFragment() {

  override val illustrationResource: Int? = null

  override val noticeTitle: String = "Device Location (In-App)"

  override val noticeText: String get() = getString(R.string.permission_notice__location)

  override val rationaleDialogText: String =
    "In order to verify your location, we need Location permissions. " +
    "Kindly go to app settings to grant Location permission. " +
    "Choose the \"Allow while using the app.\" and select \"Use Precise Location\"."

  /**
   * Mirrors the rationale text, so rejected and rationale cases show one message in the settings
   * dialog.
   */
  override val rejectionDialogText: String get() = rationaleDialogText

  override val permissions: List<String>
    get() = LOCATION_PERMISSIONS
}
