/*
 * Contract for building a tracking notification, with its channel ID, its notification ID and
 * default props when none are given.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.domain

import android.app.Notification
import com.seldefen.sdk.core.util.NotificationUtil
import com.seldefen.sdk.data.models.verifind4d.NotificationProps

interface NotificationHelper {
  val notificationChannelId: String
  val notificationId: Int
  fun makeNotification(props: NotificationProps = NotificationUtil.getDefaultNotificationProps()): Notification
}
