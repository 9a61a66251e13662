/*
 * Restarts the tracking service when it receives ACTION_RESTART_SERVICE, the broadcast
 * TrackingService.onDestroy sends after an implicit stop while a session exists. It logs the
 * attempt, then asks VerifindSessionManager to start the service at once.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent.CoreParams
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.modules.verifind4d.trackingLog

class TrackingServiceActionReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_RESTART_SERVICE = "com.seldefen.sdk.tracking.TrackingServiceActionReceiver.ACTION_RESTART_SERVICE"
        const val scope = "TrackingServiceActionReceiver"
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Any other action falls through and does nothing.
        when (intent.action) {
            ACTION_RESTART_SERVICE -> {
                trackingLog(
                    context,
                    scope,
                    "::onReceive action to restart service::",
                )

                val sessionManager: VerifindSessionManager =
                    VerifindSessionManager(context = context)

                val backend = Backend(context)
                backend.logEvent(CoreParams("action_restart_service"))

                // Failures are printed, logged and reported to Backend rather than rethrown, so a
                // failed restart ends here without crashing the receiver.
                try {
                    sessionManager.startServiceImmediate()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logg.error("Error (re)starting service", e)
                    backend.logException(e, "Error (re)starting service")
                }
            }
        }
    }
}
