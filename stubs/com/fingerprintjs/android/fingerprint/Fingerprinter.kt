// Stand-in for fingerprintjs' Fingerprinter (no registry here serves the library). The device id is
// a hash of ANDROID_ID (of the build fingerprint where there is none); the fingerprint is a hash of
// the device's build, system and display properties. Both are keyed by the version and computed on
// a worker thread, which then calls the listener.
package com.fingerprintjs.android.fingerprint

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import kotlin.concurrent.thread

class Fingerprinter internal constructor(private val context: Context) {

    enum class Version { V_5 }

    fun getDeviceId(version: Version, listener: (DeviceIdResult) -> Unit) {
        thread {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            listener(DeviceIdResult(hash(version, listOf(androidId ?: Build.FINGERPRINT))))
        }
    }

    fun getFingerprint(version: Version, listener: (String) -> Unit) {
        thread {
            val metrics = context.resources.displayMetrics
            listener(
                hash(
                    version,
                    listOf(
                        Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE, Build.PRODUCT, Build.BOARD,
                        Build.HARDWARE, Build.FINGERPRINT, Build.VERSION.RELEASE, Build.VERSION.SDK_INT.toString(),
                        Build.SUPPORTED_ABIS.joinToString(","), "${metrics.widthPixels}x${metrics.heightPixels}",
                        metrics.densityDpi.toString(),
                        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
                    )
                )
            )
        }
    }

    private fun hash(version: Version, parts: List<String>): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest((listOf(version.name) + parts).joinToString("\u0000").toByteArray())
        return digest.joinToString("") { "%02x".format(it) }.take(32)
    }
}
