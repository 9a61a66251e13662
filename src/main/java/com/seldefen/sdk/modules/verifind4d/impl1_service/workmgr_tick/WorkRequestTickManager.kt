/*
 * Drives ticks through WorkManager. start puts the manager's onTick into VerifindTickWorker's
 * companion field and enqueues a unique periodic request. stop clears that field and cancels the
 * unique work. The field is static, so the worker runs whichever callback was set by the latest
 * start.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.workmgr_tick

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.seldefen.sdk.modules.verifind4d.core.TickHandlerBase
import com.seldefen.sdk.modules.verifind4d.impl1_service.TickCallbacks
import com.seldefen.sdk.modules.verifind4d.trackingLog
import java.util.concurrent.TimeUnit

class WorkRequestTickManager(
    context: Context,
    tickFrequencyMillis: Long,
    tickCallbacks: TickCallbacks,
    onTick: () -> Unit
) : TickHandlerBase(context, tickFrequencyMillis, tickCallbacks, onTick)
{
    companion object {
        const val scopeTag = "WorkRequestTickManager"
    }

    override fun start() {
        trackingLog(context, scopeTag, "{ start() }")
        tickCallbacks?.onTickStart()
        VerifindTickWorker.onTick = onTick

        // Fifteen minutes is the shortest period WorkManager allows for periodic work.
        val periodicWorkRequest = PeriodicWorkRequest
            .Builder(VerifindTickWorker::class.java, 15, TimeUnit.MINUTES)
            .build()

        val workManager = WorkManager.getInstance(context)
        // KEEP leaves an already enqueued request with this name untouched, so a second start
        // keeps the old schedule but still installs the new onTick above.
        workManager.enqueueUniquePeriodicWork(VerifindTickWorker.TAG, ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest)
    }

    override fun stop() {
        trackingLog(context, scopeTag, "{ stop() }")
        tickCallbacks?.onTickStop()
        // Cleared before cancelling, so a worker still running finds no callback to invoke.
        VerifindTickWorker.onTick = null
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork(VerifindTickWorker.TAG)
    }
}
