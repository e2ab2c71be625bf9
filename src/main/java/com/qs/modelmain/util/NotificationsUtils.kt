package com.qs.modelmain.util

import android.content.Context
import android.support.v4.app.NotificationManagerCompat

object NotificationsUtils {

    /** Whether the user lets this app show notifications. */
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
