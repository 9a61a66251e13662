package com.seldefen.sdk.core.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.seldefen.sdk.data.models.verifind4d.ChannelInfo
import com.seldefen.sdk.data.models.verifind4d.NotificationProps
import com.seldefen.sdk.modules.verifind4d.core.TrackingNotificationHelper

/**
 * Builds and posts the SDK's notifications; the channel named by the props is created first.
 */
class NotificationUtil(private val context: Context) {

    companion object {
        val silentChannelInfo = ChannelInfo(
            "Verifind-4D-Silent",
            "Verifind 4D monitoring",
            NotificationManager.IMPORTANCE_LOW
        )

        private val alertChannelInfo = ChannelInfo(
            "Verifind-4D-Alerts",
            "Verifind 4D alerts",
            NotificationManager.IMPORTANCE_HIGH
        )

        const val SERVICE_NOT_STARTED_NOTIFICATION_ID = 95833

        fun getDefaultNotificationProps() = NotificationProps(
            channelInfo = silentChannelInfo,
            contentText = "",
            contentTitle = "",
            bigText = "",
            smallIcon = TrackingNotificationHelper.SMALL_ICON,
            ongoing = true,
            foregroundServiceBehaviour = NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE,
            silent = true,
            priority = NotificationCompat.PRIORITY_LOW
        )
    }

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createChannel(channelInfo: ChannelInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelInfo.name, channelInfo.name, channelInfo.importance)
            channel.description = channelInfo.description
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildNotification(props: NotificationProps): Notification {
        createChannel(props.channelInfo)
        val builder = NotificationCompat.Builder(context, props.channelInfo.name)
            .setContentTitle(props.contentTitle)
            .setContentText(props.contentText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(props.bigText))
            .setSmallIcon(props.smallIcon)
            .setOngoing(props.ongoing)
            .setAutoCancel(props.autoCancel)
            .setOnlyAlertOnce(props.onlyAlertOnce)
            .setShowWhen(props.showWhen)
            .setForegroundServiceBehavior(props.foregroundServiceBehaviour)
            .setSilent(props.silent)
            .setPriority(props.priority)
        props.contentIntent?.let { builder.setContentIntent(it) }
        return builder.build()
    }

    /**
     * Tells the user that tracking could not start in the background and that opening the app
     * resumes it.
     */
    fun postNotificationForTrackingServiceNotStarted() {
        val props = getDefaultNotificationProps().apply {
            channelInfo = alertChannelInfo
            contentTitle = TrackingNotificationHelper.TITLE
            contentText = "Verification monitoring could not start."
            bigText = "Verification monitoring could not start. Kindly open the app to resume it."
            ongoing = false
            autoCancel = true
            silent = false
            priority = NotificationCompat.PRIORITY_HIGH
        }
        notificationManager.notify(SERVICE_NOT_STARTED_NOTIFICATION_ID, buildNotification(props))
    }
}
