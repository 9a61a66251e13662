package com.seldefen.sdk.modules.verifind4d.impl_shared.domain

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.seldefen.sdk.modules.verifind4d.impl_shared.util.LocationUtil

internal fun Context.getLocationUtil(): LocationUtil = LocationUtil(this)

internal fun Context.getLocationManager(): LocationManager =
    getSystemService(Context.LOCATION_SERVICE) as LocationManager

/**
 * True when the fine or the coarse location permission is granted.
 */
internal fun hasLocationPermission(context: Context): Boolean =
    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

@Throws(PackageManager.NameNotFoundException::class)
internal fun Context.appVersion(): String =
    packageManager.getPackageInfo(packageName, 0).versionName ?: ""
