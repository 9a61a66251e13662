package com.seldefen.sdk.modules.verifind4d.impl1_service.workmgr_tick

import android.content.Context
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seldefen.sdk.modules.verifind4d.trackingLog
import com.seldefen.sdk.ui.verifindLogcat

class VerifindTickWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private val appContext: Context = context

    companion object {
        const val TAG = "VerifindTickWorker"

        /** The tick of the manager that enqueued this work; set by its start, cleared by stop. */
        var onTick: (() -> Unit)? = null

        /**
         * Clears work enqueued under TAG both as a unique name and as a tag. WorkManager errors
         * are only printed.
         */
        fun cancel(context: Context) {
            try {
                val workManager = WorkManager.getInstance(context)
                workManager.cancelUniqueWork(TAG)
                workManager.cancelAllWorkByTag(TAG)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Records the tick and runs it. Returning success keeps the periodic request on its schedule.
     */
    override fun doWork(): Result {
        trackingLog(appContext, TAG, "WorkRequestTick recorded.")
        onTick?.invoke()
        return Result.success()
    }

    override fun onStopped() {
        verifindLogcat.logger().channel(TAG).debug("Worker stopped.")
        trackingLog(appContext, TAG)
        return super.onStopped()
    }
}
