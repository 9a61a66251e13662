/*
 * Sends fused location updates to one listener while the activity is in implicit Verifind mode and
 * location permissions are granted. The module registers itself as a lifecycle observer when
 * constructed. start() builds the client, callback and request, then asks for updates. onStart
 * asks again, onStop removes the updates, and onDestroy removes them and clears every reference.
 * updatesRequested stops the same callback from being registered twice.
 */
package com.seldefen.sdk.ui

import android.location.Location
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.seldefen.sdk.core.permissions.PermissionTask
import com.seldefen.sdk.ui.permissions.ui.LOCATION_PERMISSIONS

class LocationHandlerModule(activity: SeldeFenActivity) : BaseSeldeFenModule(activity) {
	var locationListener: LocationListener? = null

	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
		activity.lifecycle.removeObserver(this)
		removeLocationUpdates()
		locationClient = null
		locationRequest = null
		locationCallback = null
		locationListener = null
	}

	override fun onStart(owner: LifecycleOwner) {
		super.onStart(owner)

		// Outside implicit mode, a start of the activity removes any updates still registered.
		if (activity.isVerifindImplicit()) {
			if (
				!updatesRequested &&
				activity.isVerifindImplicit() &&
				PermissionTask.isGranted(activity, permissions)
			) {
				// These stay null until start() has run, so onStart before start() requests
				// nothing.
				if (locationRequest != null && locationCallback != null) {
					locationClient?.requestLocationUpdates(locationRequest!!, locationCallback!!, null)
					updatesRequested = true
				}
			}
		} else {
			removeLocationUpdates()
		}
	}

	override fun onStop(owner: LifecycleOwner) {
		super.onStop(owner)

		removeLocationUpdates()
	}

	init {
		activity.lifecycle.addObserver(this)
	}

	var locationClient: FusedLocationProviderClient? = null
	var locationCallback: LocationUpdateCallback? = null
	var locationRequest: LocationRequest? = null
	val permissions = LOCATION_PERMISSIONS

	private var updatesRequested = false

	fun removeLocationUpdates() {
		// Clearing the flag lets a later onStart or start() register the callback again.
		if (locationCallback != null) {
			locationClient?.removeLocationUpdates(locationCallback!!)
			updatesRequested = false
		}
	}

	fun start(locationListener: LocationListener) {
		// Without permission even the listener is not stored.
		if (!PermissionTask.isGranted(activity, permissions)) return

		this.locationListener = locationListener

		// These are built only on the first call; later calls reuse them and just replace the
		// listener.
		if (locationClient == null) {
			locationClient = LocationServices.getFusedLocationProviderClient(activity)
			locationCallback = LocationUpdateCallback(this)
			val priority = Priority.PRIORITY_HIGH_ACCURACY
			// The interval is in milliseconds, so updates come about every 10 seconds.
			val interval = 10000L
			locationRequest = LocationRequest.Builder(priority, interval).apply {
				setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
				setWaitForAccurateLocation(true)
			}.build()
		}

		if (
			locationRequest != null &&
			!updatesRequested &&
			activity.isVerifindImplicit() &&
			PermissionTask.isGranted(activity, permissions)
		) {
			if (locationRequest != null && locationCallback != null) {
				locationClient?.requestLocationUpdates(locationRequest!!, locationCallback!!, null)
				updatesRequested = true
			}
		}
	}

	interface LocationListener {
		fun onLocationChanged(
			locationHandlerModule: LocationHandlerModule,
			lastLocation: Location,
		)
	}

	companion object
}
