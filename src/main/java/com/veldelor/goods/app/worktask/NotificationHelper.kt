/*
 * Builds notifications on the "WorkManager" channel for the workers' foreground info. The caller's
 * block configures the builder, and the low-importance channel is registered before the
 * notification is built. The NotificationManager is looked up once and kept in a file-level
 * lateinit.
 */
package com.veldelor.goods.app.worktask

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

private lateinit var mNotificationManager: NotificationManager

/**
 * Helper to create [Notification]s and [NotificationChannel]s
 */
fun createNotification(context: Context, block: NotificationCompat.Builder.() -> Unit): Notification {
    val builder = NotificationCompat.Builder(context, "WorkManager")
    block(builder)

    // The channel is registered on every call, before build, so it exists by the time the
    // notification is posted.
    createNotificationChannel(context)

    return builder.build()
}

private fun createNotificationChannel(context: Context): NotificationChannel {
    val notificationManager = getNotificationManager(context)
    val notificationChannel = NotificationChannel("WorkManager", "WorkManager", NotificationManager.IMPORTANCE_LOW)
    notificationManager.createNotificationChannel(notificationChannel)

    return notificationChannel
}

private fun getNotificationManager(context: Context): NotificationManager {
    // Only the first call's context is used for the lookup. Later calls reuse the cached manager.
    if (!::mNotificationManager.isInitialized) {
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    return mNotificationManager
}
