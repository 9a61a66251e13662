/*
 * Starts and stops the periodic location worker through WorkManager. Start enqueues the request
 * under a unique name with REPLACE, so a second start cancels the queued work and schedules it
 * afresh. Stop cancels by a tag that the request carries with the same string, then clears
 * Verifind4DCache.
 */
package com.seldefen.sdk.modules.verifind4d.impl0.workmanager

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.seldefen.sdk.modules.verifind4d.cache.Verifind4DCache
import com.seldefen.sdk.modules.verifind4d.impl0.ITrackingHandler
import java.util.concurrent.TimeUnit

class WorkManagerHandler constructor(private val context: Context): ITrackingHandler {

    override fun startLocationExtractionWork() {

        // With the flex window, each run may happen during the last 10 minutes of every
        // repeatInterval. With LINEAR backoff, a retried run waits 10 s, then 20 s, then 30 s, and
        // so on.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            LocationExtractionExpeditedWorker.WORKER_NAME,
            ExistingPeriodicWorkPolicy.REPLACE,
            periodicWorkRequest,
        )
    }

    override fun stopLocationExtractionWork() {

        WorkManager.getInstance(context).cancelAllWorkByTag(
            LocationExtractionExpeditedWorker.WORKER_NAME
        )

        Verifind4DCache.getInstance(context).clear()
    }

    // Built but not applied to the work request
    private val workConstraints =

        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .setRequiresCharging(false)
            .build()


    // Repeats every repeatInterval minutes with a flex window of 10 minutes
    private val periodicWorkRequest =

        PeriodicWorkRequest.Builder(
            LocationExtractionExpeditedWorker::class.java,
            repeatInterval,
            TimeUnit.MINUTES,
            10L, TimeUnit.MINUTES,
        ).setBackoffCriteria(
            BackoffPolicy.LINEAR,
            10000L, // Milliseconds
            TimeUnit.MILLISECONDS,
            )
            .addTag(LocationExtractionExpeditedWorker.WORKER_NAME)
            .build()
}
