/*
 * Builds the location worker's notification and its channel. The channel ID in both functions must
 * match, because from API 26 a notification posted to a channel that does not exist is not shown.
 */
@file:JvmName("LocationExtractionExpeditedWorkerKt")

package com.seldefen.sdk.modules.verifind4d.impl0.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.seldefen.sdk.R

fun makeNotificationBuilder(context: Context): NotificationCompat.Builder {

    // Ongoing and not auto-cancelled, so the user cannot swipe it away. Priority and defaults only
    // take effect below API 26, where there are no channels.
    return NotificationCompat.Builder(context, "Verifind-4D-Channel_01")
        .setAutoCancel(false)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setSmallIcon(R.drawable.ic_seldefen_button_logo)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setContentTitle("Verifind Location Tracking...")
        .setContentText("Tracking location...")
        .setContentInfo("Location extraction")
        .setGroup("NOTIFICATION_GROUP_KEY")
        .setOngoing(true)
}

@RequiresApi(Build.VERSION_CODES.O)
fun createNotificationChannel(notificationManager: NotificationManager) {

    val name = "Location Notifications"
    val description = "Verifind-4D-Channel"

    val importance = NotificationManager.IMPORTANCE_DEFAULT

    val notificationChannel =
        NotificationChannel("Verifind-4D-Channel_01", name, importance).apply {
            this.description = description
            enableLights(true)
            lightColor = Color.BLUE
            // The pattern is in milliseconds: start at once, vibrate 1000, pause 500, vibrate
            // 1000.
            vibrationPattern = longArrayOf(0L, 1000L, 500L, 1000L)
            enableVibration(true)
        }
    notificationManager.createNotificationChannel(notificationChannel)
}
