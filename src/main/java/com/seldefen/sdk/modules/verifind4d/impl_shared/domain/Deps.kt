/*
 * Builds tracking components on demand, with each getter returning a new instance rather than a
 * shared one. A fixed work strategy and fixed intervals configure scheduling.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.domain

import android.app.NotificationManager
import android.content.Context
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.modules.verifind4d.core.TrackingNotificationHelper
import com.seldefen.sdk.modules.verifind4d.impl_shared.cache.TrackingCacheDefault
import com.seldefen.sdk.modules.verifind4d.impl_shared.util.TrackingLoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.Date

/**
 * Central dependency factory for tracking components.
 *
 * Responsibilities:
 * - Provide logger, storage, notification helpers
 * - Provide the work strategy
 */
object Deps {
  const val LOCATION_PROVIDER_INTERVAL_SECONDS = 20L
  /**
   * The value comes from shared configuration and is not set here.
   */
  val CHECKPOINT_INTERVAL_MINUTES = Conf.Verifind.SPOT_CHECK_INTERVAL_MINUTES

  fun getTrackingManager(context: Context): TrackingManager = TrackingManager(context)
  fun getLogger(context: Context): TrackingLogger = TrackingLoggerDefault(context)
  /**
   * Each call makes a new cache, but every cache reads the same preferences file.
   */
  fun getStore(context: Context): TrackingCache = TrackingCacheDefault(context)
  fun getNotificationHelper(context: Context): NotificationHelper = TrackingNotificationHelper(context)
  fun getNotificationManager(context: Context) = context.getSystemService(
    Context.NOTIFICATION_SERVICE
  ) as NotificationManager

  /**
   * Each access builds a new scope on the IO dispatcher. SupervisorJob keeps one failed child from
   * cancelling its siblings.
   */
  val coroutineScope get() = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  val workStrategy: WorkStrategy
    get() = WorkStrategy.OneTimeExpeditedDelayed

  /**
   * Uses the stored session start, and falls back to the current time when none is recorded.
   */
  fun getNotificationTitle(context: Context): String {
    val store = getStore(context)
    val startedAt = store.startedAt.get() ?: Date()
    val time = DateUtil.toIsoDateTime(startedAt, true)

    return "Location Tracking ($time)"
  }
}
