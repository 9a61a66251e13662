/*
 * Runs a tracking session whose reference lives in Verifind4DCache: it starts, stops, completes
 * and terminates the session and works out the time left. Each method reads the reference from the
 * cache again rather than holding it in memory, so every status change is saved back with
 * saveReference. The Conf.Verifind flags pick the backend. When implUsesService is true, a
 * periodic VerifindServiceStartWorker and TrackingServiceStarter drive a service; when
 * isImpl2WorkManager is true, the TrackingManager and TrackingCacheDefault in TrackingHolder do.
 * When they succeed, start, stop, terminate and complete each end by sending one of the
 * companion's action broadcasts.
 */
package com.seldefen.sdk.modules.verifind4d.core

import android.content.Context
import android.content.Intent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.data.models.verifind4d.SpotCheckPayload
import com.seldefen.sdk.data.models.verifind4d.VerifindSessionRef
import com.seldefen.sdk.data.models.verifind4d.VerifindTrackingStatus
import com.seldefen.sdk.modules.verifind4d.cache.Verifind4DCache
import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingServiceStarter
import com.seldefen.sdk.modules.verifind4d.impl1_service.VerifindServiceStartWorker
import com.seldefen.sdk.modules.verifind4d.impl2_worker.worker.LocationWorker
import com.seldefen.sdk.modules.verifind4d.impl_shared.cache.TrackingCacheDefault
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.TrackingManager
import com.seldefen.sdk.modules.verifind4d.trackingLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class VerifindSessionManager(val context: Context) {

    companion object {
        const val SCOPE = "VerifindSessionManager"

        /**
         * Receivers must match these exact action strings; every intent sent here carries no
         * extras and sets no package.
         */
        const val ACTION_SESSION_STARTED = "com.seldefen.sdk.verifind4d.ACTION_TRACKING_STARTED"
        const val ACTION_SESSION_STOPPED = "com.seldefen.sdk.verifind4d.ACTION_TRACKING_STOPPED"
        const val ACTION_SESSION_TERMINATED =
            "com.seldefen.sdk.verifind4d.ACTION_TRACKING_TERMINATED"
        const val ACTION_SESSION_COMPLETED =
            "com.seldefen.sdk.verifind4d.ACTION_TRACKING_COMPLETED"
        const val ACTION_SESSION_COUNTDOWN_EXHAUSTED =
            "com.seldefen.sdk.verifind4d.ACTION_COUNTDOWN_EXHAUSTED"
    }

    /**
     * This cache holds both the session reference and the spot-check payloads, so every status
     * check and getter below reads it on each call.
     */
    internal val cache: Verifind4DCache = Verifind4DCache(context.applicationContext)
    /**
     * Built with the manager in either mode, although only the worker-mode branches use its
     * members.
     */
    private val trackingHolder: TrackingHolder = TrackingHolder()
    private val exceptionLogAction: BackendExceptionLogAction = BackendExceptionLogAction(context)
    private var serviceStarter: TrackingServiceStarter = TrackingServiceStarter(context)

    // ====================================================================================
    // PUBLIC API
    // ====================================================================================

    // --------------------------------------------------------
    //  Session Status Checks
    // --------------------------------------------------------

    fun hasSession(): Boolean = getSessionRef() != null

    /**
     * With no stored reference this returns false; otherwise the result comes from the reference's
     * own isActive.
     */
    fun hasActiveSession(): Boolean = getSessionRef()?.isActive() ?: false

    /**
     * Because && short-circuits, payloads are read only when a session reference exists.
     */
    fun hasPayloads(): Boolean = hasSession() && getPayloads().isNotEmpty()

    // --------------------------------------------------------
    //  Getters
    // --------------------------------------------------------

    fun getVerifindId(): Long = getSessionRef()?.verifindId ?: 0L

    fun getPayloads(): ArrayList<SpotCheckPayload> {
        return cache.getSpotCheckPayloads()
    }

    /**
     * Does nothing when no session is stored. getRemainingSeconds calls this, so reading the
     * remaining time also writes the cache.
     */
    fun updateTimeRemaining(value: Long) {
        val session = getSessionRef()
        if (session != null) {
            session.timeRemainingInSeconds = value
            cache.saveReference(session)
        }
    }

    /**
     * Only sends the broadcast; the stored status and time remaining are left as they are.
     */
    fun onCountdownExhausted() {
        context.sendBroadcast(Intent(ACTION_SESSION_COUNTDOWN_EXHAUSTED))
    }

    // --------------------------------------------------------
    //  Session Start / Stop
    // --------------------------------------------------------

    fun startSession(sessionRef: VerifindSessionRef) {
        // getRemainingSeconds parses startedAt with the pattern yyyy-MM-dd HH:mm:ss, and a value
        // it cannot parse makes elapsed time count from the moment of reading.
        sessionRef.status = VerifindTrackingStatus.STARTED
        sessionRef.startedAt = DateUtil.toIsoDateTime()
        cache.saveReference(sessionRef)

        // Worker-mode state is reset before startTracking runs below, so the manager starts with a
        // fresh start time, an empty checkpoint history and hasActiveSession set.
        if (Conf.Verifind.isImpl2WorkManager()) {
            trackingHolder.trackingCache.startedAt
                .set(DateUtil.now())
            trackingHolder.trackingCache.hasActiveSession.set(true)
            trackingHolder.trackingCache.checkpointHistory.clear()
            trackingHolder.trackingCache.lastCheckpoint.clear()
        }

        // If both flags are true, the service branch wins and the worker manager is not started.
        if (Conf.Verifind.implUsesService()) {
            startService()
        } else if (Conf.Verifind.isImpl2WorkManager()) {
            trackingHolder.trackingManager.startTracking()
        }

        // The broadcast is sent whatever the mode, even when neither flag started any tracking.
        context.sendBroadcast(Intent(ACTION_SESSION_STARTED))
    }

    /**
     * expl picks explicit or implicit service stop and defaults to explicit. STOPPED is saved
     * before any stop call, so the status persists even if stopping throws. The
     * "VerifindServiceStarterWorker" unique work is not cancelled here, while terminateSession and
     * completeSession do cancel it.
     */
    fun stopSession(expl: Boolean = true) {
        try {
            val sessionRef = getSessionRef()
            if (sessionRef != null) {
                sessionRef.status = VerifindTrackingStatus.STOPPED
                cache.saveReference(sessionRef)
            }
            if (Conf.Verifind.implUsesService()) {
                // The service stop is only called when the service reports itself running.
                if (isServiceRunning()) {
                    if (expl) {
                        serviceStarter.stopServiceExplicit()
                    } else {
                        serviceStarter.stopServiceImplicit()
                    }
                }
            } else if (Conf.Verifind.isImpl2WorkManager()) {
                trackingHolder.trackingManager.stopTracking()
            }

            context.sendBroadcast(Intent(ACTION_SESSION_STOPPED))
        } catch (e: Exception) {
            e.printStackTrace()
            Logg.error("fn:stopSession", e)
            exceptionLogAction.logException(e, "stopSession()")
        }
    }

    /**
     * In service mode this schedules the starter worker every 16 minutes. In worker mode it starts
     * the tracking manager directly.
     */
    fun startService() {

        if (Conf.Verifind.implUsesService()) {
            // Cancel an active periodic worker to ensure a fresh start
            if (VerifindServiceStartWorker.isActive(context)) {
                trackingLog(
                    context,
                    SCOPE,
                    "--> Periodic Work active. Cancel and start worker..."
                )
                VerifindServiceStartWorker.cancel(context)
            }

            val periodicWorkRequest =
                PeriodicWorkRequestBuilder<VerifindServiceStartWorker>(16, TimeUnit.MINUTES)
                    .build()

            // With KEEP, existing work under this name stays and the new request is dropped.
            // terminateSession and completeSession cancel work under this same name string.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "VerifindServiceStarterWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWorkRequest
            )

        } else if (Conf.Verifind.isImpl2WorkManager()) {
            trackingHolder.trackingManager.startTracking()
        }
    }

    /**
     * A one-time request runs the starter worker without waiting for the periodic interval, and it
     * is not tied to the unique name.
     */
    fun startServiceImmediate() {
        trackingLog(context, SCOPE, "{ startServiceImmediate() }")

        if (Conf.Verifind.implUsesService()) {
            val workRequest = OneTimeWorkRequestBuilder<VerifindServiceStartWorker>().build()
            WorkManager.getInstance(context).enqueue(workRequest)
        } else if (Conf.Verifind.isImpl2WorkManager()) {
            trackingHolder.trackingManager.startTracking(false)
        }
    }

    /**
     * Returns false when neither mode flag is set.
     */
    fun isServiceRunning(): Boolean =
        if (Conf.Verifind.implUsesService()) {
            serviceStarter.isServiceRunning()
        } else if (Conf.Verifind.isImpl2WorkManager()) {
            LocationWorker.isServiceRunning(context)
        } else {
            false
        }

    // --------------------------------------------------------
    //  Payload Management
    // --------------------------------------------------------

    fun savePayload(payload: SpotCheckPayload) {
        cache.saveSpotCheckPayload(payload)
    }

    fun clearPayloads() {
        cache.clearSpotCheckPayloads()
    }

    /**
     * Units round up in a chain. 3700 s gives min 62 and hr 2, shown as "2 hours". 90000 s gives
     * hr 25 and d 2, shown as "2 days". 3600 s is "1 hour" and 60 s is "1 minute". 0 s is "0
     * second", because the plural needs more than 1.
     */
    fun getTimeRemainingLabel(): String {
        // As a side effect, this writes the recomputed remaining time into the cached reference.
        val seconds = getRemainingSeconds()
        val min = ceil(seconds / 60.0).toLong()
        val hr = ceil(min / 60.0).toLong()
        val d = ceil(hr / 24.0).toLong()

        return if (hr >= 24) {
            "$d day" + if (d <= 1) "" else "s"
        } else {
            if (min >= 60) {
                "$hr hour" + if (hr <= 1) "" else "s"
            } else {
                if (seconds >= 60) {
                    "$min minute" + if (min <= 1) "" else "s"
                } else {
                    "$seconds second" + if (seconds <= 1) "" else "s"
                }
            }
        }
    }

    /**
     * Remaining time is the tracking duration minus the time since startedAt, floored at 0. With
     * no session it returns 0 and writes nothing.
     */
    fun getRemainingSeconds(): Long {

        val sessionRef = getSessionRef()

        return if (sessionRef != null) {

            val trackingDurationInSeconds =
                sessionRef.trackingDurationInSeconds

            // Parsing uses the device's default locale and time zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

            // Parse the date, defaulting to the current time if parsing fails
            val startDate: Date? = try {
                dateFormat.parse(sessionRef.startedAt)
            } catch (_: Exception) {
                Date()
            }

            // Get current time (ms) and calculate ACTUAL remaining time
            val nowMs = Date().time

            // 'safeStartDate' is in milliseconds (ms)
            val safeStartDate = startDate?.time ?: 0L
            // Elapsed seconds round up. A start 90.2 s ago gives 91, so a 3600 s duration leaves
            // 3509.
            val diffSeconds = ceil(((nowMs - safeStartDate) / 1000.0)).toLong()
            // This can go negative once the duration has passed; the raw value is cached before
            // the clamp below.
            val remainingSeconds = trackingDurationInSeconds - diffSeconds

            // Update the cache with the new accurate remaining time
            updateTimeRemaining(remainingSeconds)
            // Callers get 0 rather than a negative count, but the cached timeRemainingInSeconds
            // keeps the negative value.
            if (remainingSeconds <= 0L) 0L else remainingSeconds
        } else 0L
    }

    // --------------------------------------------------------
    //  Session Termination
    // --------------------------------------------------------

    fun terminateSession() {
        // Stops the service both explicitly and implicitly, cancels the starter work, and then
        // wipes the whole Verifind4DCache.
        try {
            if (Conf.Verifind.implUsesService()) {
                trackingLog(context, SCOPE, "{ stopService() }")
                if (Conf.Verifind.implUsesService()) {
                    serviceStarter.stopServiceExplicit()
                    serviceStarter.stopServiceImplicit()
                } else if (Conf.Verifind.isImpl2WorkManager()) {
                    trackingHolder.trackingManager.stopTracking()
                }

                val wm = WorkManager.getInstance(context)
                wm.cancelUniqueWork("VerifindServiceStarterWorker")
            } else if (Conf.Verifind.isImpl2WorkManager()) {
                trackingHolder.trackingManager.stopTracking()
            }

            // Unlike completeSession, which keeps the reference marked COMPLETE, this clears the
            // whole session cache.
            cache.clear()
            if (Conf.Verifind.isImpl2WorkManager()) {
                // In worker mode, the tracking cache with its start time and checkpoint history is
                // wiped too.
                trackingHolder.trackingCache.clear()
            }

            context.sendBroadcast(Intent(ACTION_SESSION_TERMINATED))
        } catch (e: Exception) {
            e.printStackTrace()
            Logg.error("fn:terminateSession", e)
            exceptionLogAction.logException(e, "VerifindSessionManager.terminateSession()")
        }
    }

    /**
     * Stops tracking in the active mode, then keeps the reference with status COMPLETE and zero
     * time remaining while dropping the payloads.
     */
    fun completeSession() {
        try {

            // If using background service, stop it.
            if (Conf.Verifind.implUsesService()) {
                trackingLog(context, SCOPE, "{ stopService() }")
                if (Conf.Verifind.implUsesService()) {
                    serviceStarter.stopServiceExplicit()
                    serviceStarter.stopServiceImplicit()
                } else if (Conf.Verifind.isImpl2WorkManager()) {
                    trackingHolder.trackingManager.stopTracking()
                }
                // Ensure WorkManager service starter is stopped
                val wm = WorkManager.getInstance(context)
                wm.cancelUniqueWork("VerifindServiceStarterWorker")
            } else if (Conf.Verifind.isImpl2WorkManager()) {
                trackingHolder.trackingManager.stopTracking()
            }

            // The reference is read after tracking has stopped, so the COMPLETE status is saved
            // last.
            val session = getSessionRef()
            if (session != null) {
                session.status = VerifindTrackingStatus.COMPLETE
                session.timeRemainingInSeconds = 0L
                cache.saveReference(session)
            }

            // Only the payloads are removed; the reference stays in the cache.
            cache.clearSpotCheckPayloads()

            if (Conf.Verifind.isImpl2WorkManager()) {
                // Only the active flag changes. startedAt and the checkpoints stay until the next
                // startSession resets them.
                trackingHolder.trackingCache.hasActiveSession.set(false)
            }

            context.sendBroadcast(Intent(ACTION_SESSION_COMPLETED))
        } catch (e: Exception) {
            e.printStackTrace()
            Logg.error("fn:completeSession", e)
            exceptionLogAction.logException(e, "VerifindSessionManager.completeSession()")
        }
    }

    // --------------------------------------------------------
    //  Session Reference Operations
    // --------------------------------------------------------
    fun getSessionRef(): VerifindSessionRef? = cache.getSessionRef()

    /**
     * Overwrites the stored reference with the given object, so callers pass the full reference
     * and not a partial one.
     */
    fun updateSessionRef(sessionRef: VerifindSessionRef) {
        cache.saveReference(sessionRef)
    }

    /**
     * Both members use the outer manager's application context and are created when the manager is
     * constructed.
     */
    private inner class TrackingHolder {
        val trackingCache: TrackingCacheDefault = TrackingCacheDefault(
            context.applicationContext
        )
        val trackingManager: TrackingManager = TrackingManager(
            context.applicationContext
        )
    }
}
