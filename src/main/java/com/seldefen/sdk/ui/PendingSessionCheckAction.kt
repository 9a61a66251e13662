/*
 * Callback that picks a bootstrapper by the activity's mode and hands it to the pending-session
 * guard's wrap call.
 */
package com.seldefen.sdk.ui

import ui.CollectionModeBootstrapper
import ui.WorkflowModeBootstrapper

class PendingSessionCheckAction(private val activity: SeldeFenActivity) : () -> Unit {
    override fun invoke() {
        // Collection mode wins if both flags are set; with neither set, nothing runs.
        if (activity.isCollectionMode) {
            activity.Verifind4dPendingSessionCheckGuard().wrap(true, CollectionModeBootstrapper(activity))
        } else if (activity.isWorkflowMode) {
            activity.Verifind4dPendingSessionCheckGuard().wrap(false, WorkflowModeBootstrapper(activity))
        }
    }
}
