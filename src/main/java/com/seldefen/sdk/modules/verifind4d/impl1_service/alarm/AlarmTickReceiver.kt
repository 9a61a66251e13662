/*
 * Receives each alarm broadcast, shows a short toast, writes a log entry, and then forwards the
 * tick through signalCallback. When no callback is linked, the tick is dropped. Exceptions from
 * the callback are logged locally and reported to the backend instead of being thrown.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.util.showToast
import com.seldefen.sdk.modules.verifind4d.trackingLog
import com.seldefen.sdk.ui.verifindLogcat

class AlarmTickReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_TICK_SIGNAL = "com.seldefen.sdk.AlarmTickReceiver.ACTION_TICK_SIGNAL"
        /**
         * This is shared static state; AlarmTickManager.start sets it and stop clears it.
         */
        var signalCallback: (()->Unit)? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        showToast(context, "Alarm tick", Toast.LENGTH_SHORT)
        trackingLog(context, "AlarmTickReceiver", "-> AlarmTickReceiver.onReceive()")
        try {
            signalCallback?.invoke()
        } catch (e: Exception) {
            verifindLogcat.logger().error(e)
            Backend(context).logException(e, "Error on AlarmTickReceiver.signalCallback.invoke()")
        }
    }
}
