/*
 * Listener for the background-location permission: a grant runs the supplied action, and a
 * rejection has no effect here.
 */
package com.seldefen.sdk.ui

import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment

internal class BackgroundLocationPermissionListener(
    private val onGrantedAction: () -> Unit
) : BasePermissionFragment.PermissionStateListener {
    override fun onGranted() {
        onGrantedAction()
    }

    override fun onRejected() {
    }
}
