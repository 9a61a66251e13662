/*
 * Pairs a request id with latitude, longitude and date, all three kept as strings, with no
 * defaults.
 */
package com.seldefen.sdk.data.models.networking

data class TrackingCoordinatesRequest( val requestId: Int,
                                       val latitude: String,
                                       val longitude:String,
                                       val date:String)
