/*
 * Starts fingerprint computation at construction; fingerPrintData stays empty until the callback
 * stores the result, and start and stop do nothing.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import android.content.Context

internal class DeviceFingerPrintProvider(context: Context) : TrackingDataProvider() {
    var fingerPrintData = ""
        private set
    init {
        DeviceFingerPrint(context).getFingerprint { fingerPrintData = it }
    }

    override fun startListening() {  }
    override fun stopListening() {  }
}
