/*
 * A handler loop whose task runs onTick and then reposts itself after the DevMode mock interval.
 * For example, 5 seconds becomes a 5000 ms delay.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.loop

import android.content.Context
import com.seldefen.sdk.DevMode

class DebugIntervalLoop(context: Context) : IntervalLoop(context, LoopMechanism.HANDLER) {

    companion object {
        private val mockTrackingIntervalSeconds = DevMode.Verifind.mockTrackingIntervalInSeconds
    }

    init {
        task = Runnable { runTickAndReschedule() }
    }

    private fun runTickAndReschedule() {
        onTick?.invoke()
        task?.let {
            handler.postDelayed(it, mockTrackingIntervalSeconds * 1000)
        }
    }
}
