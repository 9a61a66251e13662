package com.seldefen.sdk.modules.verifind4d.core

import android.app.Notification
import android.content.Context
import com.seldefen.sdk.R
import com.seldefen.sdk.core.util.NotificationUtil
import com.seldefen.sdk.data.models.verifind4d.NotificationProps
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.NotificationHelper

class TrackingNotificationHelper(context: Context) : NotificationHelper {

    private val notificationUtil = NotificationUtil(context)

    override fun makeNotification(props: NotificationProps): Notification {
        // Overwrites whatever channel and texts the caller set on props, so every tracking
        // notification is silent and uses this wording.
        with(props) {
            channelInfo = NotificationUtil.silentChannelInfo
            contentText = TEXT
            contentTitle = TITLE
            bigText = BIG_TEXT
        }

        return notificationUtil.buildNotification(props)
    }

    override val notificationChannelId get() = NotificationUtil.silentChannelInfo.name

    /**
     * A constant id lets a repeat post with it update one notification instead of adding another.
     */
    override val notificationId = 95832

    companion object {
        const val TEXT = "Verification monitoring in progress."

        const val TITLE = "Verifind-4D"

        const val BIG_TEXT =
            "${TITLE} monitoring is active." +
                    " Kindly keep your GPS on for the duration of the process."

        private val smallIcon = R.drawable.ic_seldefen_button_logo

        val SMALL_ICON = smallIcon
    }
}
