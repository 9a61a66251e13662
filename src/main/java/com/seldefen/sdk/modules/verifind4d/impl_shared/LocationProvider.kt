/*
 * Streams fused location updates to a single listener. start stores the callback and checks
 * permission and provider state, only logging and reporting what fails. It then requests
 * high-accuracy updates on the main looper and forwards a missing last known location as null. One
 * LocationCallback instance routes every result to the listener set by the latest start, and stop
 * removes that same instance.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.errors.ControlledException
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.hasLocationPermission
import com.seldefen.sdk.modules.verifind4d.impl_shared.util.TrackingLoggerDefault

class LocationProvider(context: Context) {
    private val appContext: Context = context
    private val logger = TrackingLoggerDefault(appContext)

    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Starts as a no-op and is replaced on each start, so only the latest caller receives
     * locations.
     */
    private var locationListener: (Location?) -> Unit = {}

    private val locationCallback: LocationCallback = object: LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)

            // Only the batch's last location is forwarded. Earlier locations in the same result
            // are dropped, and the listener may receive null.
            locationListener(result.lastLocation)
        }
    }

    fun startLocationUpdates(intervalInMs: Long, onLocation: (location: Location?) -> Unit) {

        // Missing permission is logged and sent to the backend, but the method does not return, so
        // the request below still runs.
        if (!hasLocationPermission(appContext)) {
            logger.log("ERROR!! Missing location permission")
            Backend(appContext).logException(ControlledException("Missing location permission"))
        }

        logger.log("{ Start listening for location updates }")

        locationListener = onLocation

        val isGpsOff = ! locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkOff= ! locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // With both providers disabled this is only logged. Updates are still requested.
        if (isGpsOff && isNetworkOff) {
            logger.log("--> !! PREREQUISITE CHECKS FAILED !! (gps/network)")
            Log.e("--debug--", "--> !! PREREQUISITE CHECKS FAILED !! (gps/network)")
        }

        // The minimum interval equals the interval, so updates should not arrive faster than
        // intervalInMs.
        val locationRequest = LocationRequest.Builder(intervalInMs)
            .setMinUpdateIntervalMillis(intervalInMs)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .build()

        // Only a missing last known location is passed on, as null
        val forwardMissingLastLocation = { it: Location? -> if (it == null) onLocation(null); Unit }
        fusedLocationClient.lastLocation.addOnSuccessListener( forwardMissingLastLocation )

        // Results are delivered through the main looper, so onLocation runs on the main thread.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    fun stopLocationUpdates() {
        logger.log("{ Stop listening for location updates }")
        // Removal matches the callback instance passed to requestLocationUpdates. locationListener
        // is left set.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

}
