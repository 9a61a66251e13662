package com.seldefen.sdk.modules.verifind4d.impl_shared.domain

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.modules.verifind4d.impl2_worker.worker.LocationWorker

class TrackingManager(
  private val context: Context
) {
  /**
   * The application context keeps WorkManager and the store from holding an Activity.
   */
  private val workManager = WorkManager.getInstance(
    context.applicationContext,
  )
  private val store = Deps.getStore(context.applicationContext)

  fun startTracking(
    clearFirst: Boolean = true,
  ) {
    // Immediately stop any current worker
    LocationWorker.stop(context.applicationContext)

    // With clearFirst false, earlier location and checkpoint data survive, but startedAt is still
    // overwritten below.
    if (clearFirst) {
      store.clear()
    }

    // Session state is written before enqueueing, so the worker sees the new session when it
    // starts.
    store.hasActiveSession.set(true)

    // Record when tracking started
    store.startedAt.set(DateUtil.now())

    // Periodic strategy schedules nothing here
    val noOp = { }

    // With KEEP, a request under this unique name is ignored while earlier work with that name is
    // unfinished.
    val enqueue = {
      // Build the new request
      val request =
        OneTimeWorkRequestBuilder<LocationWorker>()
          .setId(LocationWorker.id)
          .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
          .build()

      // Enqueue request
      workManager.enqueueUniqueWork(
          "VerifindLocationWorker", // unique name
          ExistingWorkPolicy.KEEP,  // don't duplicate if already running
          request
        )
    }

    when (Deps.workStrategy) {
      WorkStrategy.OneTimeExpeditedDelayed -> enqueue()
      // With PeriodicDelayed, nothing is scheduled from here.
      WorkStrategy.PeriodicDelayed -> noOp()
      else -> {}
    }
  }

  fun stopTracking() {
    // Immediately stop any current worker

    LocationWorker.stop(context.applicationContext)
  }
}
