/*
 * Turns tracking broadcasts into calls on a Callbacks object supplied by the owner, with one
 * callback per known action string.
 */
package com.seldefen.sdk.modules.verifind4d.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TrackingStateReceiver(private val callbacks: Callbacks) : BroadcastReceiver() {

    /**
     * Has one method for each session event, plus onReceivedState, which fires for any broadcast
     * that has an action.
     */
    interface Callbacks {
        fun onSessionStarted()
        fun onSessionStopped()
        fun onSessionTerminated()
        fun onSessionCompleted()
        fun onSessionCountdownExhausted()
        fun onReceivedState()
    }

    /**
     * Intents that are null or have no action are ignored. Every other broadcast first triggers
     * onReceivedState, even when its action matches none of the five known strings. After that it
     * triggers at most one event-specific callback.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent == null || intent.action == null) {
            return
        }

        callbacks.onReceivedState()

        when (intent.action) {
            "com.seldefen.sdk.verifind4d.ACTION_TRACKING_STARTED" -> {
                callbacks.onSessionStarted()
            }
            "com.seldefen.sdk.verifind4d.ACTION_TRACKING_STOPPED" -> {
                callbacks.onSessionStopped()
            }
            "com.seldefen.sdk.verifind4d.ACTION_TRACKING_TERMINATED" -> {
                callbacks.onSessionTerminated()
            }
            "com.seldefen.sdk.verifind4d.ACTION_TRACKING_COMPLETED" -> {
                callbacks.onSessionCompleted()
            }
            "com.seldefen.sdk.verifind4d.ACTION_COUNTDOWN_EXHAUSTED" -> {
                callbacks.onSessionCountdownExhausted()
            }
        }
    }
}
