/*
 * Turns wake-up alarms into ticks for the base tick handler, using a PendingIntent broadcast that
 * targets AlarmTickReceiver. start() fires one tick at once, links the receiver to this manager,
 * then arms the alarm according to alarmType. The link is either the receiver's static
 * signalCallback or a runtime receiver registered for its action. stop() removes that link and
 * cancels the same PendingIntent. In manual mode each tick arms the next one-shot alarm, so the
 * chain lasts only as long as ticks keep arriving.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.alarm

import app.alarm.AlarmSetAction
import app.alarm.AlarmTickAction
import app.alarm.AlarmWindowSetAction
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.seldefen.sdk.modules.verifind4d.core.TickHandlerBase
import com.seldefen.sdk.modules.verifind4d.impl1_service.TickCallbacks
import com.seldefen.sdk.modules.verifind4d.trackingLog
import kotlin.jvm.internal.Ref

class AlarmTickManager(context: Context,
                       intervalMillis: Long,
                       tickCallbacks: TickCallbacks,
                       onTick: () -> Unit) :
        TickHandlerBase(context, intervalMillis, tickCallbacks, onTick) {

    /**
     * Fixed at AUTO_REPEATING_INEXACT, so the manual re-arm paths in onTickSignal and start are
     * not taken with this value.
     */
    val alarmType = AlarmType.AUTO_REPEATING_INEXACT
    /**
     * With CALLBACK, start sets the receiver's static callback instead of registering
     * alarmTickSignalReceiver.
     */
    val signalLinkType = SignalLinkType.CALLBACK

    val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code and
     * target. Scheduling and cancelAlarm must both use this one object, or cancel would miss the
     * alarm.
     */
    val alarmIntent: PendingIntent = PendingIntent.getBroadcast(context,
        ALARM_INTENT_REQUEST_CODE,
        Intent(context, AlarmTickReceiver::class.java),
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    enum class AlarmType {
        MANUAL_REPEATING_INEXACT, AUTO_REPEATING_INEXACT, AUTO_REPEATING_EXACT
    }
    enum class SignalLinkType {
        BROADCAST_RECEIVER, CALLBACK
    }

    companion object {
        /**
         * The request code, with the receiver intent, identifies this PendingIntent to
         * AlarmManager.
         */
        const val ALARM_INTENT_REQUEST_CODE = 13577
    }

    /**
     * Used only in BROADCAST_RECEIVER mode; start registers it and stop unregisters it.
     */
    private val alarmTickSignalReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onTickSignal()
        }
    }

    /**
     * One alarm tick, from the receiver's callback (CALLBACK) or its broadcast (BROADCAST_RECEIVER).
     */
    fun onTickSignal() {
            this@AlarmTickManager.onTick()
            trackingLog(this@AlarmTickManager.context, "AlarmTickManager", "AlarmTickManager.handleTickSignal()")
            // Manual mode uses one-shot alarms, so every tick has to arm the next one itself.
            if (alarmType == AlarmType.MANUAL_REPEATING_INEXACT) {
                // The interval is boxed in a mutable LongRef so that both action objects receive
                // the same holder.
                val intervalDelta = Ref.LongRef().apply { element = this@AlarmTickManager.intervalMillis }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlarmWindowSetAction(this@AlarmTickManager, intervalDelta)
                    AlarmSetAction(this@AlarmTickManager, intervalDelta).invoke()
                } else {
                    // Before Android M this is a one-shot RTC_WAKEUP alarm set from now. With
                    // intervalMillis 60000 it fires about a minute after this tick.
                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + this@AlarmTickManager.intervalMillis,
                        alarmIntent)
                }
            }
    }

    /**
     * Cancels whatever alarm is bound to alarmIntent, whether it is repeating or one-shot.
     */
    fun cancelAlarm() {
        alarmManager.cancel(alarmIntent)
    }

    override fun start() {
        trackingLog(context, "AlarmTickManager", "-> AlarmTickManager.start()")
        trackingLog(context, "AlarmTickManager", "-> AlarmType: ${alarmType}")
        // This tick runs before any alarm is armed, so the first tick does not wait a full
        // interval.
        onTick()

        // The link is made before the alarm is armed, because an alarm triggered at the current
        // time may be delivered at once.
        when (signalLinkType) {
            SignalLinkType.CALLBACK ->  {
                trackingLog(context, "AlarmTickManager", "-> Using SignalLinkType.CALLBACK")
                // Only one manager can be linked at a time; a later start replaces this callback.
                AlarmTickReceiver.signalCallback = AlarmTickAction(this)
            }
            SignalLinkType.BROADCAST_RECEIVER -> {
                trackingLog(context, "AlarmTickManager", "-> Using SignalLinkType.BROADCAST_RECEIVER")
                // From Android 13 the receiver is registered as not exported, so only broadcasts
                // from this app reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(alarmTickSignalReceiver,
                        IntentFilter(AlarmTickReceiver.ACTION_TICK_SIGNAL), Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(
                        alarmTickSignalReceiver,
                        IntentFilter(AlarmTickReceiver.ACTION_TICK_SIGNAL))
                }
            }
        }

        tickCallbacks.onTickStart()
        when (alarmType) {
            AlarmType.AUTO_REPEATING_INEXACT -> {
                // The first trigger is now, then repeats roughly every intervalMillis. Inexact
                // alarms may be delayed or batched by the system.
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    intervalMillis,
                    alarmIntent)
            }
            AlarmType.MANUAL_REPEATING_INEXACT -> {
                val intervalDelta = Ref.LongRef().apply { element = intervalMillis }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlarmWindowSetAction(this, intervalDelta)
                    AlarmSetAction(this, intervalDelta).invoke()
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + intervalMillis,
                        alarmIntent)
                }
            }
            AlarmType.AUTO_REPEATING_EXACT -> {
            }
        }
    }

    override fun stop() {
        trackingLog(context, "AlarmTickManager", "\n-> AlarmTickManager.stop()\n")
        // Unlinking comes before cancelling, so a delivery that arrives late finds no target. In
        // BROADCAST_RECEIVER mode unregisterReceiver throws if start never registered the
        // receiver.
        when (signalLinkType) {
            SignalLinkType.CALLBACK ->  { AlarmTickReceiver.signalCallback = null }
            SignalLinkType.BROADCAST_RECEIVER -> { context.unregisterReceiver(alarmTickSignalReceiver) }
        }
        cancelAlarm()
        tickCallbacks.onTickStop()
    }
}
