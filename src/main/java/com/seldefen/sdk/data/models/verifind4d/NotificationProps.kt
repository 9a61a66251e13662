/*
 * Holds the settings used to build an Android notification: channel, texts, icon, display flags,
 * priority, foreground-service behaviour, and an optional style and tap intent.
 */
package com.seldefen.sdk.data.models.verifind4d

import android.app.Notification
import android.app.PendingIntent

/**
 * Only autoCancel, onlyAlertOnce, showWhen, style and contentIntent have defaults; every other
 * field must be passed.
 */
data class NotificationProps(
    var channelInfo: ChannelInfo,
    var contentText: String,
    var contentTitle: String,
    var bigText: String,
    var smallIcon: Int,
    var ongoing: Boolean,
    var autoCancel: Boolean = false,
    var onlyAlertOnce: Boolean = true,
    var showWhen: Boolean = false,
    var foregroundServiceBehaviour: Int,
    var silent: Boolean,
    var priority: Int,
    val style: Notification.Style? = null,
    val contentIntent: PendingIntent? = null
)
