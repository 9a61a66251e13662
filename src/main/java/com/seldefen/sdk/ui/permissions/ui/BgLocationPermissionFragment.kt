/*
 * Supplies background-location texts and permissions; BasePermissionFragment reads them to show
 * the notice, request access and fill the settings dialog.
 */
package com.seldefen.sdk.ui.permissions.ui

import com.seldefen.sdk.R

internal class BgLocationPermissionFragment : BasePermissionFragment() {

  override val illustrationResource: Int? = null

  override val noticeTitle = "Device Location (Background)"

  override val noticeText: String
    get() = getString(R.string.permission_notice_4_d_bg_location)

  override val rationaleDialogText =
    "For more accurate results, we need Background Location permissions" +
    " to be granted. To continue, kindly go to your app settings to grant the" +
    " location permission. Select the \"Allow all the time\" option."

  /**
   * Returns the rationale text, so the dialog reads the same whether or not a rationale is needed.
   */
  override val rejectionDialogText: String
    get() = rationaleDialogText

  override val permissions: List<String>
    get() = BG_LOCATION_PERMISSIONS
}
