package com.seldefen.sdk.modules.verifind4d.impl0

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.seldefen.sdk.modules.verifind4d.impl0.workmanager.fastestTimeInterval
import com.seldefen.sdk.modules.verifind4d.impl0.workmanager.repeatInterval
import com.seldefen.sdk.modules.verifind4d.providers.location.hasBgLocationPermission
import java.util.concurrent.TimeUnit

internal class BackgroundLocationRequester(private val context: Context) : ITrackingHandler {
    private val mutableReceivingLocationUpdates = MutableLiveData(false)
    val receivingLocationUpdates: LiveData<Boolean> get() = mutableReceivingLocationUpdates

    private val locationClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Both intervals are given in minutes and converted to milliseconds, so a value of 15 becomes
     * 900000 ms. maxWaitTime equals fastestInterval, so batched results are held no longer than
     * the fastest interval.
     */
    private val locationRequest = LocationRequest().apply {
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        interval = TimeUnit.MINUTES.toMillis(repeatInterval)

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        fastestInterval = TimeUnit.MINUTES.toMillis(fastestTimeInterval)

        // Sets the maximum time when batched location updates are delivered. Updates may be
        // delivered sooner than this interval.
        maxWaitTime = TimeUnit.MINUTES.toMillis(fastestTimeInterval)

        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Created once on first use and reused, so stopLocationExtractionWork removes the same
     * registration that start made.
     */
    private val locationUpdatePendingIntent: PendingIntent by lazy {
        val intent = Intent(context, LocationUpdatesBroadcastReceiver::class.java)
        intent.action = LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES
        PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Starts location updates if the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    override fun startLocationExtractionWork() {
        Log.d("MyLocationManager", "startLocationUpdates()")
        // Without the permission this returns silently and receivingLocationUpdates keeps its
        // previous value.
        if (!hasBgLocationPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }
        try {
            // The flag is set before the request so observers see true at once. The catch below
            // resets it if the request throws.
            mutableReceivingLocationUpdates.value = true
            locationClient.requestLocationUpdates(
                locationRequest,
                locationUpdatePendingIntent
            )
        } catch (permissionRevoked: SecurityException) {
            // Thrown if the user revokes the FINE location permission before
            // requestLocationUpdates() is finished executing.
            mutableReceivingLocationUpdates.value = false

            Log.d("MyLocationManager", "Location permission revoked; details: $permissionRevoked")
        }
    }

    /**
     * Stops location updates.
     */
    override fun stopLocationExtractionWork() {
        Log.d("MyLocationManager", "stopLocationUpdates()")
        // Cleared even if updates were never started. Removing an unregistered PendingIntent is
        // harmless.
        mutableReceivingLocationUpdates.value = false
        locationClient.removeLocationUpdates(locationUpdatePendingIntent)
    }
}
