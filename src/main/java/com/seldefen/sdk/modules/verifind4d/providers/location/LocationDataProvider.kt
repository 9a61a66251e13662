/*
 * Keeps the most recent location as LocationData, fed by a LocationProvider that is built on first
 * use and asked for updates every 20 seconds. stopListening asks that same provider to stop.
 */
package com.seldefen.sdk.modules.verifind4d.providers.location

import android.annotation.SuppressLint
import android.content.Context

import com.seldefen.sdk.data.models.verifind4d.LocationData
import com.seldefen.sdk.modules.verifind4d.impl_shared.LocationProvider
import com.seldefen.sdk.modules.verifind4d.providers.TrackingDataProvider

internal class LocationDataProvider(private val context: Context) : TrackingDataProvider() {
    var locationData: LocationData? = null
        private set
    /**
     * Calling stopListening before startListening still creates the provider.
     */
    private val locationProvider = lazy { LocationProvider(context) } // instatiate lazy
    private val updateIntervalMs: Long = 20_000

    @SuppressLint("MissingPermission")
    override fun startListening() {
        locationProvider.value.startLocationUpdates(updateIntervalMs) { location ->
            location?.let {
                // Null locations are ignored, so the previous value is kept.
                locationData = LocationData(lat = it.latitude, lng = it.longitude)
            }
        }
    }

    override fun stopListening() {
        locationProvider.value.stopLocationUpdates()
    }
}
