package com.seldefen.sdk.ui

import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment

private class BackgroundLocationPermissionListener : BasePermissionFragment.PermissionStateListener {
    override fun onGranted() {
        throw NullPointerException()
    }

    /**
     * Rejection is ignored, and no callback runs when the permission is denied.
     */
    override fun onRejected() {
    }
}
