/*
 * Runs after a session-stop decision. In collection mode, a stop request calls onConfirm instead
 * of continuing, and workflow mode terminates the session first.
 */
package com.seldefen.sdk.ui

import com.seldefen.sdk.DevMode

class SessionStopCallback(
    private val activity: SeldeFenActivity,
    private val stopSession: Boolean,
    private val onConfirm: () -> Unit,
    private val onReady: () -> Unit
) : () -> Unit {
    override fun invoke() {
        var shouldProceed = true
        if (activity.isCollectionMode) {
            if (stopSession) {
                shouldProceed = false
                onConfirm()
            }
        } else if (activity.isWorkflowMode) {
            verifindLogcat.logger().debug("Terminating verifind session (workflow mode).")
            activity.verifindSessionManager.terminateSession()
        }
        // Skipped only when collection mode asked to stop, so it also runs when neither mode is
        // set.
        if (shouldProceed) {
            activity.onLocationStateReady()
            onReady()
        }
        // Runs whatever the mode or stop outcome.
        if (DevMode.Verifind.isDevLabsTrackingMode()) {
            activity.devTrackingModeHelper?.setup()
        }
    }
}
