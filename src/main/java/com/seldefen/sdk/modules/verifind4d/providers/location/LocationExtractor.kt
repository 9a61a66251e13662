/*
 * Wraps the fused location client for two uses: a one-shot read of the last known location, and
 * continuous updates turned into a callbackFlow. That flow is collected on an IO scope and mapped
 * to LocationData for the listener. Cancelling the scope ends collection, which runs awaitClose
 * and removes the callback. Failures inside the flow are printed and not rethrown, while the
 * one-shot methods throw when permission is missing.
 */
package com.seldefen.sdk.modules.verifind4d.providers.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.seldefen.sdk.data.models.verifind4d.LocationData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class LocationExtractor(private val context: Context) {
    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * SupervisorJob keeps one failed collection from cancelling the scope. Once
     * stopLocationUpdates cancels it, later launches here are cancelled at once, so this instance
     * cannot restart updates.
     */
    private val scope =  CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Throws(Exception::class)
    fun getLastLocation(listener: (Location?) -> Unit) {
        if (!context.hasLocationPermission()) throw Exception("Missing location permission")

        // Only success is handled, so a failed task never calls the listener; a null last location
        // is passed on.
        fusedClient.lastLocation.addOnSuccessListener { location ->
            listener(location)
        }
    }

    @Throws(Exception::class)
    fun getLastLocationData(listener: (LocationData) -> Unit){
        // A null location is dropped, so the listener may never be called.
        getLastLocation { location ->
            location?.let { locationData ->
                listener(
                    LocationData(
                        lat = locationData.latitude,
                        lng = locationData.longitude
                    )
                )
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates(intervalMs: Long, listener: (LocationData) -> Unit){
        // Updates are requested through a separate extractor instance; only collection runs in this scope
        val extractor = LocationExtractor(context)
        // These checks run when collection starts, inside the flow, so their exceptions reach
        // catch below and not the caller.
        callbackFlow<Location> {
            if (!extractor.context.hasLocationPermission()) throw Exception("Missing location permission")

            val locationManager = extractor.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            if (!isGpsEnabled && !isNetworkEnabled) throw Exception("GPS is disabled")

            // Granularity follows the granted permission level, and the first fix may wait until
            // an accurate one is available.
            val locationRequest: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMs).apply {
                    setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                    setWaitForAccurateLocation(true)
                }.build()

            val callback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    // Only the newest location of each batch is forwarded, and an empty batch
                    // sends nothing. send runs in a coroutine because this callback cannot
                    // suspend.
                    locationResult.locations.lastOrNull()?.let { location ->
                        launch { send(location) }
                    }
                }
            }

            extractor.fusedClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())

            // Suspends until collection is cancelled, then unregisters the callback.
            awaitClose{ extractor.fusedClient.removeLocationUpdates(callback) }
        }.catch { it.printStackTrace() }
            .onEach {  location ->
                listener(
                    LocationData(
                        lat = location.latitude,
                        lng = location.longitude
                    )
                )
            }
            .launchIn(scope)
    }

    fun stopLocationUpdates() {
        scope.cancel()
    }
}
