/*
 * Foreground service that keeps tracking ticks running and tries to come back when the system ends
 * it. onCreate registers actionReceiver for the explicit stop action. onStartCommand resets
 * StateFlags, goes to the foreground and starts a fresh TrackingTickCoordinator.
 * StateFlags.isExplicitStop decides what onDestroy does: after an explicit stop it only destroys
 * the coordinator; otherwise it tears down and, if a session exists, asks
 * TrackingServiceActionReceiver to start the service again. Each path outside onDestroy that
 * unregisters actionReceiver sets isExplicitStop first, so onDestroy never unregisters it a second
 * time.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.IBinder
import android.os.SystemClock
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent.CoreParams
import com.seldefen.sdk.modules.verifind4d.core.TrackingNotificationHelper
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.modules.verifind4d.trackingLog

class TrackingService : Service() {
    /**
     * Chooses how onDestroy restarts the service: BROADCAST_RECEIVER sends a broadcast, while
     * ALARM calls scheduleAlarmRestart. onTaskRemoved on API 28 and lower always uses the alarm.
     */
    private val restartMechanism: RestartMechanism = RestartMechanism.BROADCAST_RECEIVER

    lateinit var backend: Backend

    lateinit var trackingTickCoordinator: TrackingTickCoordinator

    lateinit var notificationHelper: TrackingNotificationHelper

    enum class RestartMechanism {
        BROADCAST_RECEIVER,
        ALARM,
    }

    /**
     * A singleton object, so the flags are shared by every service instance in the process rather
     * than held per instance.
     */
    object StateFlags {
        var isTaskRemoved = false
        var isExplicitStop = false
        var isLowMemoryReached = false
        var isTrimMemoryIntended = false

        fun reset() {
            isTaskRemoved = false
            isExplicitStop = false
            isLowMemoryReached = false
            isTrimMemoryIntended = false
        }
    }

    companion object {
        const val ACTION_STOP_SERVICE_EXPLICIT =
            "com.seldefen.sdk.TrackingService.ACTION_STOP_SERVICE_EXPLICIT"
        const val SCOPE = "TrackingService"
    }

    override fun onCreate() {
        super.onCreate()
        logTrackingMessage("{ Service ::onCreate():: }")

        backend = Backend(this)
        notificationHelper = TrackingNotificationHelper(context = this)

        // The three-argument form with RECEIVER_NOT_EXPORTED exists from API 33 and keeps other
        // apps' broadcasts out. Older versions use the two-argument form.
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this@TrackingService.registerReceiver(
                actionReceiver,
                IntentFilter(ACTION_STOP_SERVICE_EXPLICIT),
                RECEIVER_NOT_EXPORTED,
            )
        } else {
            this@TrackingService.registerReceiver(
                actionReceiver,
                IntentFilter(ACTION_STOP_SERVICE_EXPLICIT),
            )
        }

        backend.flushCacheables()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        logTrackingMessage("{ Service ::onStartCommand():: }")
        backend.logEvent(CoreParams("service_started"))

        // Clears an isExplicitStop left over from an earlier stop, so a later implicit destroy is
        // treated as implicit again.
        StateFlags.reset()

        logTrackingMessage("[onStartCommand()] Verifind-4D tracking started.")

        // Runs on every start command. A service started with startForegroundService must call
        // startForeground soon after, or the system stops it with an error.
        startForeground(
            95832,
            notificationHelper.makeNotification(),
        )

        // onStartCommand can run again on a live service, so the previous coordinator is stopped
        // and destroyed first; otherwise it would be left monitoring beside the new one.
        if (::trackingTickCoordinator.isInitialized) {
            trackingTickCoordinator.stopMonitoring()
            trackingTickCoordinator.onDestroy()
        }

        trackingTickCoordinator =
            TrackingTickCoordinator(
                context = this,
            )

        trackingTickCoordinator.startMonitoring()

        // START_STICKY asks the system to recreate the service after killing it. onStartCommand
        // then gets a null intent, which this method never reads.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        StateFlags.isTrimMemoryIntended = true

        logTrackingMessage("::onTrimMemory()::")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        StateFlags.isLowMemoryReached = true

        logTrackingMessage("::onLowMemory()::")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        StateFlags.isTaskRemoved = true

        trackingLog(this, SCOPE, "::onTaskRemoved()::")

        // On Android 9 and lower, stop explicitly and restart through AlarmManager
        if (SDK_INT <= Build.VERSION_CODES.P) {
            trackingLog(
                this, SCOPE,
                "***** onTaskRemoved on Android <= 28 *****. " +
                    "Will stop service and attempt restart using AlarmManager",
            )
            // Marked explicit before stopSelf so the onDestroy that follows skips its own restart
            // and cleanup. The restart comes from the alarm below instead.
            StateFlags.isExplicitStop = true

            trackingTickCoordinator.stopMonitoring()

            // STOP_FOREGROUND_REMOVE exists from API 24. Below that, the boolean overload is used,
            // where true also removes the notification.
            if (SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }

            unregisterReceiver(actionReceiver)
            stopSelf()

            // Scheduled after stopSelf; the alarm fires 500 ms later and starts the service
            // through its PendingIntent.
            scheduleAlarmRestart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backend.logEvent(CoreParams("service_destroyed"))
        trackingLog(
            this,
            SCOPE,
            if (StateFlags.isExplicitStop) {
                "{ Service ::onDestroy:: (explicit stop) }"
            } else {
                "{ Service ::onDestroy:: (normal stop) }"
            },
        )

        val sessionManager = VerifindSessionManager(context = this)

        // For example, stopServiceImplicit while a session exists arrives here with isExplicitStop
        // false and triggers a restart. stopServiceExplicit sets the flag in actionReceiver first,
        // so it does not.
        if (sessionManager.hasSession() && !StateFlags.isExplicitStop) {
            trackingLog(
                this, SCOPE,
                "---> Has active session and is implicit stop. " +
                    "Will try to restart service.",
            )

            if (::trackingTickCoordinator.isInitialized) trackingTickCoordinator.stopMonitoring()

            if (SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }

            unregisterReceiver(actionReceiver)

            trackingLog(this, SCOPE, "::initiateRestart()::")

            when (restartMechanism) {
                RestartMechanism.ALARM -> scheduleAlarmRestart()
                RestartMechanism.BROADCAST_RECEIVER -> {
                    backend.logEvent(CoreParams("initiate_restart__broadcast_receiver"))
                    // setClass makes the broadcast explicit. From API 26, manifest receivers still
                    // get explicit broadcasts, while most implicit ones no longer reach them.
                    val intent =
                        Intent(TrackingServiceActionReceiver.ACTION_RESTART_SERVICE).apply {
                            setClass(this@TrackingService, TrackingServiceActionReceiver::class.java)
                        }
                    this@TrackingService.sendBroadcast(intent)
                }
            }
        } else if (!StateFlags.isExplicitStop) {
            // No session left: stop monitoring and unregister the receiver, without a restart.
            if (::trackingTickCoordinator.isInitialized) trackingTickCoordinator.stopMonitoring()
            unregisterReceiver(actionReceiver)
        }

        if (::trackingTickCoordinator.isInitialized) trackingTickCoordinator.onDestroy()
    }

    fun logTrackingMessage(message: String) {
        trackingLog(context = this, scope = SCOPE, msg = message)
    }

    /**
     * Builds a one-shot PendingIntent that starts this service and sets an alarm 500 ms ahead.
     * ELAPSED_REALTIME does not wake a sleeping device, so the start can wait until the device
     * wakes.
     */
    private fun scheduleAlarmRestart() {
        backend.logEvent(CoreParams("initiate_restart__alarm_manager"))

        val intent =
            Intent(applicationContext, TrackingService::class.java).apply {
                setPackage(packageName)
            }
        val pendingIntent: PendingIntent =
            PendingIntent.getService(
                applicationContext,
                13177,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE,
            )

        val delayAfterTaskRemoved = 500L
        val alarmService =
            applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // setAndAllowWhileIdle lets the alarm fire during Doze. Here it is used from API 28, with
        // plain set below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            alarmService.setAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delayAfterTaskRemoved,
                pendingIntent,
            )
        } else {
            alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delayAfterTaskRemoved,
                pendingIntent,
            )
        }
    }

    private val actionReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent?,
            ) {
                // Only the explicit stop action is handled; a null intent or any other action is
                // ignored.
                when (intent?.action) {
                    ACTION_STOP_SERVICE_EXPLICIT -> {
                        StateFlags.isExplicitStop = true

                        trackingTickCoordinator.stopMonitoring()

                        if (SDK_INT >= Build.VERSION_CODES.N) {
                            stopForeground(STOP_FOREGROUND_REMOVE)
                        } else {
                            stopForeground(true)
                        }

                        this@TrackingService.unregisterReceiver(this)
                        stopSelf()
                    }
                }
            }
        }
}
