/*
 * Supplies camera and file-media texts and permissions that BasePermissionFragment shows on its
 * notice screen and in its settings dialog.
 */
package com.seldefen.sdk.ui.permissions.ui

import com.seldefen.sdk.R

internal class CameraPermissionFragment : BasePermissionFragment() {

  override val illustrationResource: Int? = null

  override val noticeTitle: String = "Device Camera, File and Media"

  /**
   * A getter, because getString needs an attached fragment; the base class reads it in
   * onViewCreated.
   */
  override val noticeText: String get() = getString(R.string.permission_notice__camera)

  override val rationaleDialogText: String =
    "To complete the verification, we need permissions for camera and file storage. " +
    "Kindly go to app settings and grant permissions for (a) Camera; (b) Files and media."

  override val rejectionDialogText: String get() = rationaleDialogText

  override val permissions: List<String> get() = CAMERA_MEDIA_PERMISSIONS
}
