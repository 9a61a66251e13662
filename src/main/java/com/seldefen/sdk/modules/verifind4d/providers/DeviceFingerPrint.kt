/*
 * Wraps the fingerprintjs Fingerprinter created from the Context; both methods use algorithm
 * version V_5 and hand the result to the listener instead of returning it, with getDeviceId
 * passing only the deviceId field.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import android.content.Context
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory

internal class DeviceFingerPrint(context: Context) {
  private val fingerprinter = FingerprinterFactory.create(context)


  fun getDeviceId(listener: (String)->Unit) {
    fingerprinter.getDeviceId(Fingerprinter.Version.V_5) { result -> listener.invoke(result.deviceId) }
  }


  /**
   * Computes the device fingerprint (version V_5) and passes it to [listener].
   */
  fun getFingerprint(listener: (String)->Unit) {
    fingerprinter.getFingerprint(Fingerprinter.Version.V_5, listener = listener)
  }
}
