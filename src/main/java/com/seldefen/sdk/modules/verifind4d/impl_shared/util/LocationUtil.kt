/*
 * Reports whether the GPS and network location providers are currently enabled, asking the
 * LocationManager obtained from the held Context on every call.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.util

import android.content.Context
import android.location.LocationManager
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.getLocationManager

internal class LocationUtil(val context: Context) {

  fun isGpsEnabled(): Boolean = context.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
  fun isNetworkEnabled(): Boolean = context.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}
