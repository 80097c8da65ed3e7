/*
 * Builds and posts one notification per call for the receivers in this package. The id argument
 * serves as both the PendingIntent request code and the notification id, so a second call with the
 * same id replaces the visible notification and, through FLAG_UPDATE_CURRENT, the extras its tap
 * delivers.
 */
package com.valmerix.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.valmerix.R;
import com.valmerix.util.PayuHashGenerator;

/**
 * Posts the reminder notifications of the alarm receivers on channel "6432" (created when
 * missing, as PersonalChatReminder does). Tapping one starts the given intent in a new task.
 */
final class ReminderNotifier {

    private ReminderNotifier() {
    }

    static void notify(Context context, int id, String title, String text, Intent target) {
        PayuHashGenerator.Companion companion = PayuHashGenerator.Companion;
        // The channel is checked before building, since the builder targets that channel id.
        if (!companion.isChannelEnabled(context, "6432")) {
            companion.createNotificationChannel(context);
        }
        // setFlags replaces any flags already on target; NEW_TASK is needed because receivers
        // start activities from a non-activity context.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "6432")
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Posting failures are only logged, so a failing post never throws out of the calling
            // receiver's onReceive.
            try {
                manager.notify(id, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
