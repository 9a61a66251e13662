package com.seldefen.sdk.modules.verifind4d.providers.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.hasLocationPermission as hasAnyLocationPermission

internal fun Context.hasLocationPermission(): Boolean = hasAnyLocationPermission(this)

/**
 * True when [permission] is granted and, from Android 10, background location too.
 */
internal fun hasBgLocationPermission(context: Context, permission: String): Boolean {
    fun granted(p: String) = ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED
    return granted(permission) &&
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
}
