/*
 * Listener for the activity-recognition permission that runs the given action on a grant and does
 * nothing on a rejection.
 */
package com.seldefen.sdk.ui

import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment

internal class ActivityRecognitionPermissionListener(
    private val onGrantedAction: () -> Unit
) : BasePermissionFragment.PermissionStateListener {
    override fun onGranted() {
        onGrantedAction()
    }
    override fun onRejected() {}
}
