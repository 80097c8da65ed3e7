/*
 * Builds the pieces of an ongoing timer notification: a PendingIntent that opens HomeActivity with
 * a fixed action, and a builder that carries it. The caller passes the intent in, then builds and
 * posts the notification itself.
 */
package com.valmerix.di

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.valmerix.R
import com.valmerix.activity.HomeActivity

class NotificationFactory {
    /**
     * On Android 8 and later the notification shows only if a channel with this id has been
     * created.
     */
    private val channelId = "timer_not_channel"

    /**
     * Each call uses the same request code and intent, so the system hands back the matching
     * existing PendingIntent.
     */
    fun createTrackingPendingIntent(context: Context): PendingIntent {
        val action = "ACTION_SHOW_TRACKING_FRAGMENT"
        return PendingIntent.getActivity(
            context,
            0,
            Intent(context, HomeActivity::class.java).also { intent ->  intent.action = action},
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun createTimerNotification(
        context: Context,
        pendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        val largeIcon: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.notification_large_new)
        // It is returned unbuilt so the caller can replace the 00:00:00 text as the timer runs.
        return NotificationCompat.Builder(context, channelId)
            .setAutoCancel(false)
            .setOngoing(true)
            .setColorized(true)
            .setColor(context.getColor(R.color.blue_lght_shade))
            .setSmallIcon(R.drawable.ic_valmerix_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("00:00:00")
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setSubText("Limited Offer")
            .setLargeIcon(largeIcon)
            .setContentIntent(pendingIntent)
    }
}
