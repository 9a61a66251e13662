/*
 * Runs one health check of location tracking under a partial wake lock. It asks LocationWorker
 * whether tracking is active and whether locations are arriving. It posts a tap-to-relaunch
 * notification when either check fails and only logs when both pass. Both notification branches
 * start from the default notification props and post through Deps under the helper's
 * notificationId.
 */
package com.seldefen.sdk.modules.verifind4d.impl2_worker.worker

import android.content.Context
import android.os.PowerManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util.NotificationUtil
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.Deps
import com.seldefen.sdk.modules.verifind4d.impl_shared.util.TrackingLoggerDefault

class IntervalWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val appContext: Context = context
    private val logger = TrackingLoggerDefault(context)

    companion object {
        const val TAG = "IntervalWorker"
    }

    override fun doWork(): Result {

        logger.log("Interval tick at " + DateUtil.toIsoDateTime() + ".")

        // WAKE LOCK ---------
        val timeoutTimerInMs = 15L * (60L * 1000L)
        // 15 × 60 × 1000 = 900,000 ms, so the lock frees itself after fifteen minutes even if the
        // release below is never reached.
        val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Location-Tracking::lock")
                .apply { acquire(timeoutTimerInMs) };

        // Both states are read once, up front, and the branches below use these snapshots.
        val isTrackingServiceActive = LocationWorker.isActive(appContext)
        val isLocationUpdateActive = LocationWorker.isReceivingLocation

        // The service check comes first, so a location problem is reported only while the service
        // is active.
        if (!isTrackingServiceActive) {

            logger.log("LocationWorker is not active. Needs to be restarted. Show notification for user to tap.")

            val notificationPropsForTapToRelaunch = NotificationUtil.getDefaultNotificationProps().apply {
                contentTitle = "Location tracking is inactive (Tap to relaunch)."
                contentText  = "To resume location tracking, tap to launch the app."
            }

            with(Deps) {
                val notificationHelper = getNotificationHelper(appContext)
                val notificationService = getNotificationManager(appContext)

                val notification = notificationHelper.makeNotification(notificationPropsForTapToRelaunch)
                notificationService.notify(notificationHelper.notificationId, notification)
            }
        }
        else if (!isLocationUpdateActive) {
            // Same notification path as above, with text for the case where the service runs but
            // no locations arrive.
            val notificationPropsForTapToRelaunch = NotificationUtil.getDefaultNotificationProps().apply {
                contentTitle = "Unable to receive location (Tap to relaunch)"
                contentText  = "To resume location tracking, tap to launch the app."
            }

            with(Deps) {
                val notificationHelper = getNotificationHelper(appContext)
                val notificationService = getNotificationManager(appContext)

                val notification = notificationHelper.makeNotification(notificationPropsForTapToRelaunch)
                notificationService.notify(notificationHelper.notificationId, notification)
            }
        }
        else {
            logger.log("--> All seems well. Continue monitoring...")
        }

        // The timeout may already have released the lock, and releasing a lock that is not held
        // throws, hence the isHeld guard.
        if (wakeLock.isHeld) wakeLock.release()

        // Success is returned in every branch, including when a notification was posted.
        return Result.success()
    }
}
