package com.seldefen.sdk.ui.permissions.ui

/** Fine location. */
val LOCATION_PERMISSIONS: List<String> get() = LocationPermissionFragmentKt.getLOCATION_PERMISSIONS()

/** Fine location, and background location from API 29. */
val BG_LOCATION_PERMISSIONS: List<String> get() = BgLocationPermissionFragmentKt.getBG_LOCATION_PERMISSIONS()

/** Camera with the storage or media permission of the running API level. */
val CAMERA_MEDIA_PERMISSIONS: List<String> get() = CameraPermissionFragmentKt.getCAMERA_MEDIA_PERMISSIONS()
