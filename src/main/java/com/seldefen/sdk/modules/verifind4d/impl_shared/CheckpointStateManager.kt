/*
 * Decides on each tick whether a data-transmit checkpoint is due and, if it is, runs the callback
 * once and records it in the store. A checkpoint is due when the current minute is a multiple of
 * the interval, or when at least one interval has passed since the stored checkpoint. The
 * formatted timestamp of now, kept in a history set, stops the same timestamp from firing twice.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared

import android.content.Context
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.modules.verifind4d.impl_shared.cache.TrackingCacheDefault
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.Deps
import com.seldefen.sdk.modules.verifind4d.impl_shared.util.TrackingLoggerDefault
import java.util.Calendar
import java.util.Date
import kotlin.math.floor

class CheckpointStateManager(context: Context) {

    val store = TrackingCacheDefault(context)
    internal val logger = TrackingLoggerDefault(context)

    fun onTick(onDataTransmitCheckpoint: () -> Unit) {

        val checkpointHelper = object {

            var now: Calendar = Calendar.getInstance()
            var lastCheckpoint: Date? = store.lastCheckpoint.get()

            // Whole minutes, floored, so 7.9 minutes gives 7. With no stored checkpoint it falls
            // back to the interval itself, which makes the first tick due.
            var diffMinutes: Int = lastCheckpoint?.time?.let { then ->
                floor((now.timeInMillis - then) / 1000.0 / 60).toInt()
            } ?: Deps.CHECKPOINT_INTERVAL_MINUTES


            fun isMultipleOfIntervalMinute(): Boolean {
                val minute = now.get(Calendar.MINUTE)
                // The modulo already covers minute 0. With an interval of 15, minutes 0, 15, 30
                // and 45 match.
                return (minute == 0 || minute % Deps.CHECKPOINT_INTERVAL_MINUTES == 0)
            }
        }



        logger.log("--> minutes since last checkpoint: ${checkpointHelper.diffMinutes}")


        val isMultipleOfIntervalMinute = checkpointHelper.isMultipleOfIntervalMinute()
        // Despite its name, this compares against the interval constant, whatever its value.
        val isFiveMinutesOrMore = checkpointHelper.diffMinutes >= Deps.CHECKPOINT_INTERVAL_MINUTES

        if (isMultipleOfIntervalMinute || isFiveMinutesOrMore) {

            // Duplicates are detected only as finely as this string distinguishes times. Ticks
            // that format to the same text count as one checkpoint.
            val nowIso8601 = DateUtil.toIsoDateTime(checkpointHelper.now.time, true)

            val checkpointHistory = store.checkpointHistory.get()?.toMutableSet() ?: mutableSetOf()
            val isUniqueCheckpointForThisInterval = !checkpointHistory.contains(nowIso8601)


            if (isUniqueCheckpointForThisInterval) {

                logger.log("++ 0th or {INTERVAL}th minute, OR first time. ++")

                onDataTransmitCheckpoint.invoke()

                logger.log("+++++++++ [[[ SPOT_CHECK TIME ]]] ++++++++++")

                // A fresh DateUtil.now() is stored rather than the captured now, so it is taken
                // after the callback has run.
                store.lastCheckpoint.set(DateUtil.now())

                checkpointHistory.add(nowIso8601)
                // The history gains one entry per fired checkpoint, and nothing here removes
                // entries.
                store.checkpointHistory.set(checkpointHistory)
            }
        }

    }
}
