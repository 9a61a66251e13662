/*
 * Runs location tracking as a WorkManager coroutine worker, saving each received position to a
 * shared cache and showing it in a notification. doWork checks the cached session flag, activates
 * a spot-check manager, and then follows Deps.workStrategy: it either promotes itself to a
 * foreground worker and suspends until cancelled, or listens for 50 seconds. Each location tick
 * checks the companion's active flag and the session flag, and stops the work through stop() when
 * either says to end. Companion state (active, lastLocation and the running spot-check manager) is
 * shared by every instance and by static callers, so stop() and the worker's own cleanup
 * coordinate through it.
 */
package com.seldefen.sdk.modules.verifind4d.impl2_worker.worker

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.foreground.SystemForegroundService
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util.NotificationUtil
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import com.seldefen.sdk.data.models.verifind4d.LatLon
import com.seldefen.sdk.modules.verifind4d.core.TrackingSpotCheckManager
import com.seldefen.sdk.modules.verifind4d.impl_shared.CheckpointStateManager
import com.seldefen.sdk.modules.verifind4d.impl_shared.LocationProvider
import com.seldefen.sdk.modules.verifind4d.impl_shared.cache.TrackingCacheDefault
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.Deps
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.ISpotCheckHandler
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.NotificationHelper
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.TrackingCache
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.TrackingLogger
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.WorkStrategy
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LocationWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Used only for the start-of-work event; stop() builds its own Backend because it runs from
     * the companion.
     */
    private val backend: Backend = Backend(context)
    private var locationProvider: LocationProvider? = null
    private val cache: TrackingCache = Deps.getStore(applicationContext)
    private val logger: TrackingLogger = Deps.getLogger(applicationContext)
    /**
     * Lazy, so the notification manager is fetched only once a tick or a null location actually
     * posts a notification.
     */
    private val notificationManagerLazy = lazy {
        Deps.getNotificationManager(applicationContext)
    }
    private val notificationHelper: NotificationHelper =
        Deps.getNotificationHelper(applicationContext)
    /**
     * Created fresh in each doWork and mirrored into the companion's runningSpotCheckManager so
     * that stop() can reach it.
     */
    private var spotCheckManager: TrackingSpotCheckManager? = null

    private val spotCheckHandler = object : ISpotCheckHandler {
        override fun handleSpotCheck() {
            // Does nothing if the handler fires before doWork has created the manager.
            spotCheckManager?.captureData(null)
        }
    }

    private fun activateLocationMonitor() {
        logger.log("--> STARTING LOCATION LISTENER...")
        locationProvider = LocationProvider(applicationContext)
        // The interval expression evaluates to 0 min plus 20 s, that is 20,000 milliseconds; each
        // callback is routed to onLocationTick.
        locationProvider?.startLocationUpdates(
            0L * 60 * 1000
                    + 20L * 1000
        ) { location -> onLocationTick(location) }
    }

    private fun onDataTransmitCheckpoint() {
        spotCheckHandler.handleSpotCheck()
    }

    private fun onLocationTick(location: Location?) {
        // A null session flag counts as active; only an explicit false, or active being cleared by
        // stop(), ends tracking.
        if (active && cache.hasActiveSession.get() != false) {
            // Keep the CPU awake briefly while the update is processed
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Location-Tracking::lock")
                .acquire(20_000L)
            logger.starLine()
            logger.log("-> RECEIVED LOCATION UPDATE: $location")
            // Null locations are stored too, so isReceivingLocation turns false after a failed
            // fix.
            lastLocation = location
            if (location == null) {
                // The tap-to-resume notice is posted only when isInBackground reports that the
                // process is not at foreground importance.
                if (isInBackground) {
                    val props = NotificationUtil.getDefaultNotificationProps()
                    props.contentTitle = "Location Tracking (Tap to resume)"
                    props.contentText = "Unable to get location. Tap to re-launch tracking."
                    val notification = notificationHelper.makeNotification(props)
                    notificationManagerLazy.value.notify(notificationHelper.notificationId, notification)
                }
                logger.log("!!! Location is NULL. !!!")
            } else {
                cache.location.clear()
                // Only latitude, longitude and the current time are kept; the cache entry is
                // cleared before the new value is written.
                val latLon = LatLon(location.latitude, location.longitude, DateUtil.now())
                logger.log("Saving new location...")
                cache.location.set(latLon)
                logger.log("=== LatLon: ($latLon) ===")
                val text = "[" + DateUtil.toIsoDateTime() +
                        "] Received location: (" + location.latitude + ", " + location.longitude + ")"
                val props = NotificationUtil.getDefaultNotificationProps()
                props.contentTitle = Deps.getNotificationTitle(applicationContext)
                props.contentText = text
                val notification = notificationHelper.makeNotification(props)
                notificationManagerLazy.value.notify(notificationHelper.notificationId, notification)
            }
            logger.starLine()
            // A new CheckpointStateManager is built on every tick and handed the callback that
            // triggers a spot check through spotCheckHandler.
            CheckpointStateManager(context.applicationContext).onTick { onDataTransmitCheckpoint() }
        } else {
            // Reached once stop() has cleared active or the session flag is false, so updates end
            // and the work is cancelled.
            locationProvider?.stopLocationUpdates()
            stop(context)
        }
    }

    private suspend fun startTracking() {
        /**
         * [startTracking] called only if [Deps.workStrategy] is [WorkStrategy.OneTimeExpeditedDelayed]
         */

        val foregroundInfo = getForegroundInfo()
        // Must run before the location monitor starts, so the worker is already in the foreground
        // when updates begin.
        setForeground(foregroundInfo)

        // Create and start location listener
        activateLocationMonitor()

        // Only the awaitCancellation strategy is run; it suspends until the work is cancelled
        BlockingLoopJob(worker = this)
        LongDelayJob(worker = this)
        try {
            // awaitCancellation returns only by throwing CancellationException, so this method
            // never returns normally. The exception passes through the finally block and out of
            // doWork.
            AwaitCancellationJob(worker = this).run()
        } finally {
            locationProvider?.stopLocationUpdates()
            // The manager is shared through the companion. If stop() already deactivated it and
            // set the field to null, then null !== spotCheckManager, so it is not deactivated a
            // second time. A newer worker's manager is likewise left alone.
            if (runningSpotCheckManager === spotCheckManager) {
                active = false
                spotCheckManager?.deactivate()
                runningSpotCheckManager = null
            }
        }
    }

    /**
     * Long-run strategy nr 1
     */
    private class BlockingLoopJob(private val worker: LocationWorker) {
        suspend fun run() {
            worker.logger.log("--> [Long-run strategy: blocking while(workerIsActive) loop]")
            while (active) {
                withContext(Dispatchers.IO) {
                    Thread.sleep(1000L)
                }
            }
        }
    }

    /**
     * Long-run strategy nr 2
     */
    private class LongDelayJob(private val worker: LocationWorker) {
        suspend fun run() {
            worker.logger.log("--> [Long-run strategy: delay(7d)]")
            delay(TimeUnit.DAYS.toMillis(7))
        }
    }

    /**
     * Long-run strategy nr 3
     */
    private class AwaitCancellationJob(private val worker: LocationWorker) {
        suspend fun run(): Nothing {
            worker.logger.log("--> [Long-run strategy: awaitCancellation()")
            awaitCancellation()
        }
    }

    /**
     * For OneTimeExpeditedDelayed, startTracking ends by cancellation, so the steps after the when
     * block run only for PeriodicDelayed.
     */
    override suspend fun doWork(): Result {
        logger.log("\n===== { START WORK } =====\n")
        // Only an explicit false skips work; a null flag lets tracking start.
        if (cache.hasActiveSession.get() == false) {
            return Result.success()
        }
        // A failure to log the event is printed and ignored so that tracking still starts.
        try {
            backend.logEvent(SdkEvent.CoreParams("location_worker.do_work"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        active = true

        spotCheckManager = TrackingSpotCheckManager(context)
        spotCheckManager?.activate()
        runningSpotCheckManager = spotCheckManager

        when (Deps.workStrategy) {
            WorkStrategy.OneTimeExpeditedDelayed -> {
                startTracking()
            }

            WorkStrategy.PeriodicDelayed -> {
                // The monitor starts on the shared Deps scope while this coroutine waits 50
                // seconds. Updates are then stopped and the session flag is set to false.
                Deps.coroutineScope.launch {
                    activateLocationMonitor()
                }
                delay(50 * 1000)
            }
        }

        locationProvider?.stopLocationUpdates()
        cache.hasActiveSession.set(false)
        logger.log("\n===== { END WORK } =====\n\n")
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = notificationHelper.makeNotification(
            NotificationUtil.getDefaultNotificationProps().apply {
                contentTitle = Deps.getNotificationTitle(applicationContext)
            }
        )

        val notificationId = notificationHelper.notificationId

        // The typed constructor, declaring both data-sync and location foreground service types,
        // is used only on API 29 and later.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC or ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            ForegroundInfo(
                notificationId, notification
            )
        }
    }

    companion object {

        const val TAG = "VerifindLocationWorker"
        /**
         * A fixed id lets stop() cancel the work without holding a reference to a request.
         */
        private val workId: UUID = UUID.fromString("65320140-ab8a-4b0e-a533-0711b378592e")
        val id: UUID get() = workId
        var active = false
        var lastLocation: Location? = null
        /** The spot-check manager of the running worker, which stop() deactivates. */
        private var runningSpotCheckManager: TrackingSpotCheckManager? = null

        /**
         * True once any non-null location has been stored; stop() resets it.
         */
        val isReceivingLocation: Boolean
            get() = lastLocation != null

        val isInBackground: Boolean
            get() {
                // getMyMemoryState fills in the importance of this process. Any importance other
                // than IMPORTANCE_FOREGROUND, including merely visible, counts as background.
                val appProcessInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(appProcessInfo)
                return appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }

        fun isActive(context: Context): Boolean {
            // The flag alone is not enough; WorkManager's foreground service must also appear in
            // the running-service list.
            return active && isServiceRunning(context)
        }

        fun isServiceRunning(context: Context): Boolean {
            val manager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE places no cap on the number of services listed; the first entry whose
            // class name matches WorkManager's SystemForegroundService returns true.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (SystemForegroundService::class.java.name
                        .equals(service.service.className)
                ) {
                    return true
                }
            }
            return false
        }

        fun stop(context: Context) {
            try {
                // Logging failures are printed and do not prevent the shutdown steps below.
                Backend(context).logEvent(SdkEvent.CoreParams("location_worker.stop"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Clearing the flags first makes any later tick, and isActive, see the tracker as
            // stopped.
            active = false
            TrackingCacheDefault(context).hasActiveSession.clear()
            lastLocation = null

            WorkManager.getInstance(context).apply {

                cancelWorkById(id)

                /**
                 * Ensures that even if previously scheduled work has a
                 * different id, it also gets cancelled.
                 */
                cancelAllWorkByTag(TAG)
            }
            // Deactivates whichever worker's manager was registered last, then clears it so that
            // the worker's own finally block skips a second deactivation.
            runningSpotCheckManager?.deactivate()
            runningSpotCheckManager = null
        }
    }
}
