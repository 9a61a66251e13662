package com.seldefen.sdk.modules.verifind4d.impl1_service

import android.app.ForegroundServiceStartNotAllowedException
import android.app.ServiceStartNotAllowedException
import android.content.Context
import android.os.Build
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.modules.verifind4d.trackingLog
import com.seldefen.sdk.ui.verifindLogcat

/**
 * Liveness check: restarts the tracking service when a session is active but the service is not
 * running.
 */
class VerifindServiceStartWorker(
    val context: Context, workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {

        trackingLog(context, TAG, "--> =====================================================================")
        trackingLog(context, TAG, "--> SERVICE LIVENESS CHECK.")
        trackingLog(context, TAG, "--> =====================================================================")

        val serviceStarter = TrackingServiceStarter(context)

        // Nothing happens without an active session or while the service is already up.
        if (VerifindSessionManager(context).hasActiveSession() && !serviceStarter.isServiceRunning()) {
            trackingLog(context, TAG, "--> Service is not running. Attempting restart...")

            // Attempt to start the service; the user is notified when the start is refused.
            serviceStarter.startService{ e ->

                ServiceNotStartedNotifier(this).also { notifier ->

                    if (Build.VERSION.SDK_INT >= 31) {

                        // On API 31+ only these two start-refused exceptions notify the user, and
                        // other errors post nothing. Both classes exist only from API 31, hence
                        // the version check.
                        when (e) {

                            is ForegroundServiceStartNotAllowedException, is ServiceStartNotAllowedException -> {
                                notifier.invoke()
                            }
                        }

                    } else {
                        // Below API 31, any start failure notifies the user.
                        notifier.invoke()
                    }
                }
            }

        }

        // This worker's job is done. Return success.
        return Result.success()
    }

    override fun onStopped() {
        verifindLogcat.logger().channel(TAG).debug("Worker stopped.")
        trackingLog(context, TAG)
        super.onStopped()
    }

    companion object {
        const val TAG = "VerifindServiceStarterWorker"

        fun cancel(context: Context) {
            try {
                val wm = WorkManager.getInstance(context)

                wm.let {
                    // TAG serves as both the unique work name and the tag, so both are cancelled.
                    // Errors are printed, not thrown.
                    it.cancelUniqueWork(TAG)
                    it.cancelAllWorkByTag(TAG)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun isActive(context: Context): Boolean {
            val workInfos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(TAG)
            return try {
                workInfos.get().any { !it.state.isFinished }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
