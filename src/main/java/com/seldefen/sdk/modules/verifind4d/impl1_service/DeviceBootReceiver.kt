/*
 * Logs a Backend event for every broadcast it receives, plus a second event when the broadcast is
 * boot completion. It starts nothing itself.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent.CoreParams

class DeviceBootReceiver: BroadcastReceiver() {

    private lateinit var backend: Backend
    override fun onReceive(context: Context, intent: Intent) {
        // A new Backend is made on each call, since a manifest receiver instance serves a single
        // onReceive.
        backend = Backend(context)
        backend.logEvent(CoreParams("DeviceBootReceiver.onReceive()"))

        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            backend.logEvent(CoreParams("action_boot_completed"))
        }
    }
}
