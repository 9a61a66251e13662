// Stand-in for fingerprintjs' FingerprinterFactory (com.fingerprintjs.android:fingerprint), which no
// registry here serves: makes the Fingerprinter for a context.
package com.fingerprintjs.android.fingerprint

import android.content.Context

object FingerprinterFactory {
    fun create(context: Context): Fingerprinter = Fingerprinter(context.applicationContext ?: context)
}
