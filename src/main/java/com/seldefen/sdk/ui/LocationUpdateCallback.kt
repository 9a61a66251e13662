/*
 * Passes the newest location of each fused-provider result to the module's current listener, and
 * ignores results that carry no location.
 */
package com.seldefen.sdk.ui

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(
	private val module: LocationHandlerModule,
) : LocationCallback() {
	override fun onLocationResult(locationResult: LocationResult) {
		super.onLocationResult(locationResult)

		val location = locationResult.lastLocation ?: return

		module.locationListener?.onLocationChanged(
				module,
			location
		)
	}
}
