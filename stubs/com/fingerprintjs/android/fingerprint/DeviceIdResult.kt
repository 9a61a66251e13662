// Stand-in for fingerprintjs' DeviceIdResult (no registry here serves the library): the device id.
package com.fingerprintjs.android.fingerprint

data class DeviceIdResult(val deviceId: String)
