/*
 * Sets the per-tick task of a loop built on the COROUTINE mechanism. The Runnable reschedules
 * itself only under the handler mechanism or a timer that is not fixed-rate. It then records the
 * tick time and runs onTick, catching and reporting any failure.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.loop

import android.content.Context
import com.seldefen.sdk.core.logging.Logg
import java.util.Calendar
import java.util.Locale

class MainIntervalLoop(context: Context) : IntervalLoop(context, LoopMechanism.COROUTINE) {

    init {

        task = Runnable {

            // Any other mechanism, including the COROUTINE one passed above, schedules nothing
            // from inside the task.
            val okayToRegisterNewTask = when (loopMechanism) {
                LoopMechanism.HANDLER -> true
                LoopMechanism.TIMER -> !TimerSettings.usingFixedRate
                else -> false
            }

            if (okayToRegisterNewTask) {

                // The 1000L keeps the product a Long; a value of 5 seconds would give 5000 ms.
                val delayInMs = TICK_DURATION_SECONDS * 1000L

                when (loopMechanism) {

                    LoopMechanism.HANDLER -> task?.also {
                        handler.postDelayed(it, delayInMs)
                    }

                    LoopMechanism.TIMER -> {
                        timer.schedule(timerTask, delayInMs)
                    }

                    else -> {
                    }
                }
            }


            // Stamped before onTick runs, so it is set even when the tick throws.
            lastTickTime = Calendar.getInstance(Locale.getDefault()).time
            // Failures are logged and passed to onError instead of leaving the Runnable.
            try {
                onTick?.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
                Logg.errorDebug("TrackingService onTick error", e)
                onError?.invoke("TrackingService onTick error", e)
            }
        }
    }

}
