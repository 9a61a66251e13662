/*
 * Pairs a latitude and longitude with a capture time, without an ISO string.
 */
package com.seldefen.sdk.data.models.verifind4d

import java.util.Date

data class LatLon(val lat: Double, val lon: Double, val capturedAt: Date)
