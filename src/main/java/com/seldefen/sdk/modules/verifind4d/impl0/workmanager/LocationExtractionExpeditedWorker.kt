/*
 * Runs one location extraction per WorkManager run and shows its progress in a notification.
 * doWork reads a notification ID from Verifind4DCache and makes sure the channel exists. It then
 * passes a LocationLogCallback built around this worker to LocationExtractor.getLastLocation.
 * updateNotificationMessage reposts the notification under that ID with new text.
 * getForegroundInfo supplies the notification WorkManager uses when it runs this work in the
 * foreground.
 */
package com.seldefen.sdk.modules.verifind4d.impl0.workmanager

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.extraction.LocationLogCallback
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.modules.verifind4d.cache.Verifind4DCache
import com.seldefen.sdk.modules.verifind4d.providers.location.LocationExtractor

/**
 * Periodic worker that runs the location extractor as a foreground location service
 * and reports progress through a notification.
 */
class LocationExtractionExpeditedWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    private val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    internal val cache = Verifind4DCache.getInstance(applicationContext)
    /**
     * Set at the start of each doWork and 0 until then, so updateNotificationMessage only targets
     * the cached ID once doWork has read it.
     */
    var notificationId = 0

    companion object {
        const val WORKER_NAME = "LocationExtractionWorker"
    }

    override suspend fun doWork(): Result {
        return try {

            notificationId = cache.getCreateNotificationId()

            // NotificationChannel exists only from API 26. Creating a channel whose ID already
            // exists only updates its name and description.
            if (SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(notificationManager)
            }

            // Each extraction message is shown in the worker's notification
            LocationExtractor(applicationContext).run {
                getLastLocation(LocationLogCallback(this@LocationExtractionExpeditedWorker))
            }

            Result.success()

        } catch (e: Exception) {

            Logg.debug("LocationWorker: exception in doWork ${e.message}")

            Result.failure()
        }
    }

    /**
     * Builds a fresh notification each time, so only the content text differs from the default.
     * Posting under the same ID replaces the earlier notification rather than adding another.
     */
    internal fun updateNotificationMessage(msg: String) {
        val notificationBuilder = makeNotificationBuilder(applicationContext).setContentText(msg)
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification: Notification = makeNotificationBuilder(applicationContext).build()

        // From API 29 a foreground service type can be declared, and the location type matches
        // this work's use of location.
        return if (SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                342,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            ForegroundInfo(342, notification)
        }
    }
}
