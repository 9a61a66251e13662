/*
 * Starts and stops TrackingService from outside it. startService skips the start when the service
 * already shows as running. Stopping comes in two kinds: stopServiceImplicit lets onDestroy
 * restart the service if a session is active, while stopServiceExplicit broadcasts the stop action
 * that the service's receiver handles, which prevents the restart.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction
import com.seldefen.sdk.core.logging.Logg

class TrackingServiceStarter(private val context: Context) {

    private var serviceIntent: Intent = Intent(
        context,
        TrackingService::class.java
    )

    fun isServiceRunning(): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches by class name against the running-services list. From API 26 this list holds
        // only the caller's own services.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TrackingService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun startService(
        errorAction: ((e: java.lang.Exception) -> Unit)? = null
    ) {
        try {
            if (!isServiceRunning()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 a background start must use startForegroundService, and
                    // TrackingService then calls startForeground in onStartCommand.
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            }
        } catch (e: Exception) {
            Logg.error(e.message, e)
            BackendExceptionLogAction(context).logException(e)
            errorAction?.invoke(e)
        }
    }

    fun stopServiceImplicit() {
        context.stopService(serviceIntent)
    }

    fun stopServiceExplicit() {
        // The broadcast names no component; it is handled by the receiver TrackingService
        // registers in onCreate, so with the service not running nothing here handles it.
        context.sendBroadcast(Intent(TrackingService.ACTION_STOP_SERVICE_EXPLICIT))
    }
}
