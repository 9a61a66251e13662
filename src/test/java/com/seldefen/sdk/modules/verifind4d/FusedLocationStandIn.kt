package com.seldefen.sdk.modules.verifind4d

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in at the fused-location boundary (Play services is not on the Robolectric host): the
 * client answers from the platform LocationManager, which tests feed through Robolectric's
 * ShadowLocationManager. A location request delivers the last known GPS fix to its callback.
 */
@Implements(LocationServices::class)
class FusedLocationStandIn {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            fun last(): Location? = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            return Proxy.newProxyInstance(
                FusedLocationProviderClient::class.java.classLoader,
                arrayOf(FusedLocationProviderClient::class.java)
            ) { _, method, args ->
                when {
                    method.name == "getLastLocation" -> Tasks.forResult(last())
                    method.name == "requestLocationUpdates" && args.getOrNull(1) is LocationCallback -> {
                        val callback = args[1] as LocationCallback
                        val looper = args.getOrNull(2) as? Looper ?: Looper.getMainLooper()
                        Handler(looper).post { last()?.let { callback.onLocationResult(LocationResult.create(listOf(it))) } }
                        Tasks.forResult(null)
                    }
                    method.returnType == com.google.android.gms.tasks.Task::class.java -> Tasks.forResult(null)
                    else -> null
                }
            } as FusedLocationProviderClient
        }
    }
}
