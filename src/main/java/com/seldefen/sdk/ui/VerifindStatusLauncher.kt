/*
 * Starts the manager's service when the constructor flag says it is not running, then opens the
 * status fragment for the session.
 */
package com.seldefen.sdk.ui

import com.seldefen.sdk.data.models.verifind4d.VerifindSessionRef

class VerifindStatusLauncher(
    private val activity: SeldeFenActivity,
    private val sessionRef: VerifindSessionRef,
    private val serviceRunning: Boolean
) : () -> Unit {
    override fun invoke() {
        if (!serviceRunning) {
            activity.verifindSessionManager.startService()
        }
        activity.launchVerifindStatusFragment(sessionRef, false)
    }
}
