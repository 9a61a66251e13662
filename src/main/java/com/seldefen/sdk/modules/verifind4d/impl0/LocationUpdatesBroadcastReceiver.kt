package com.seldefen.sdk.modules.verifind4d.impl0

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.data.models.verifind4d.LocationData
import com.seldefen.sdk.modules.verifind4d.cache.Verifind4DCache
import com.seldefen.sdk.modules.verifind4d.impl0.workmanager.createNotificationChannel
import com.seldefen.sdk.modules.verifind4d.impl0.workmanager.makeNotificationBuilder
import app.location.StateLocationUploader
import java.util.concurrent.Executors

class LocationUpdatesBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The receiver keeps context, cache and notificationId in fields. The helpers below read
        // them, so they are valid only after onReceive has run on this instance.
        this.context = context
        cache = Verifind4DCache.getInstance(context)
        notificationId = cache.getCreateNotificationId()
        Log.d("LUBroadcastReceiver", "onReceive() context:$context, intent:$intent")

        if (intent.action == ACTION_PROCESS_UPDATES) {
            // A loss of availability is only logged. Updates are neither stopped nor retried here.
            LocationAvailability.extractLocationAvailability(intent)?.let {
                if (!it.isLocationAvailable) {
                    Log.d("LUBroadcastReceiver", "Location services are no longer available!")
                }
            }

            LocationResult.extractResult(intent)?.let { locationResult ->
                val locations = locationResult.locations.map { location ->
                    LocationData(location.latitude, location.longitude)
                }
                // An empty batch starts no upload and shows no notification.
                if (locations.isNotEmpty()) {
                    processLocations(ArrayList(locations))
                }
            }
        }
    }

    /**
     * This is assigned only in processLocations. updateNotificationMessage and stopWork fail if
     * they run before that, since the property is lateinit.
     */
    private lateinit var notificationManager: NotificationManager

    private var notificationId = 0
    private lateinit var context: Context
    private lateinit var cache: Verifind4DCache

    private fun processLocations(locations: ArrayList<LocationData>) {
        notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android O requires a Notification Channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager)
        }

        makeNotificationBuilder(context)

        // The lookup and upload outlive onReceive, so the broadcast stays open until loading ends.
        // A Success comes in the main-thread task of its Loading(false), so the finish posted then
        // runs after the upload.
        var pendingResult: PendingResult? = goAsync()
        val executorService = Executors.newSingleThreadExecutor()
        // onReceive runs on the main thread, so the network lookup is moved to a single background
        // thread.
        executorService.execute {
            val seldeFenRepo = SeldeFenRepo(context)
            // The uploader is given this receiver rather than a plain Context. That lets it call
            // logTrackedData and stopWork on the same instance.
            val uploader = StateLocationUploader(
                    receiver = this,
                    list = locations
                )
            seldeFenRepo.getCountryStatesAndLGAs(countryCode = "NG") { result ->
                uploader(result)
                if (result != Result.Loading(true)) postToUiThread {
                    pendingResult?.finish()
                    pendingResult = null
                }
            }
        }
        executorService.shutdown()
    }

    internal fun logTrackedData(locations: List<LocationData>) {
        cache.logLocationDataList(locations)
    }

    /**
     * Clears the cache, shows the completion notification and removes the location updates.
     */
    internal fun stopWork() {
        Log.d("LUBroadcastReceiver", "stopLocationUpdates()")
        // The cache is cleared before the completion notice is shown and before the updates are
        // removed.
        cache.clear()
        updateNotificationMessage("Verification Completed :clap:")

        val locationClient = LocationServices.getFusedLocationProviderClient(context)
        // Built with the same receiver, action and request code 0 as BackgroundLocationRequester,
        // so removeLocationUpdates targets that registration.
        val intent = Intent(context, LocationUpdatesBroadcastReceiver::class.java)
        intent.action = ACTION_PROCESS_UPDATES
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }
        locationClient.removeLocationUpdates(pendingIntent)
    }

    internal fun updateNotificationMessage(msg: String) {
        val builder = makeNotificationBuilder(context).setContentText(msg)
        notificationManager.notify(notificationId, builder.build())
    }

    companion object {
        internal const val ACTION_PROCESS_UPDATES =
            "com.seldefen.sdk.modules.verifind.backgroundwork.background.ACTION_PROCESS_UPDATES"
    }
}
