/*
 * Posts a fixed feature-announcement notification when the broadcast fires. It first records
 * "dontaskagain" in the "personal_chat_alarm" preferences. It then makes sure channel "6432"
 * exists and posts a big-text notification whose tap opens HomeActivity on tab 2.
 */
package com.valmerix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.util.PayuHashGenerator;

import java.util.Random;

public class PersonalChatReminder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The flag is written before anything else, so it stays set even if posting the
        // notification fails later.
        SharedPreferences pref = context.getSharedPreferences("personal_chat_alarm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("dontaskagain", true);
        editor.apply();

        Notification notification;
        String contentText ;
        String title;
        int id;
        int requestCode;

        Random r = new Random();
        // nextInt(100) yields 0 to 99, so with the +1 the notification id is between 1 and 100.
        id = r.nextInt(100-1+1) + 1;
        // In the same way the request code falls between 1 and 50, so separate alarms usually get
        // distinct PendingIntents.
        requestCode = r.nextInt(50-1+1) + 1;

        contentText = "Now you can also discuss your problems over direct chats on Learnly. So say hello to a friend today!";
        title = "Feature Update: Learnly Chats";

        PayuHashGenerator.Companion companion=PayuHashGenerator.Companion;
        // The channel is created only when isChannelEnabled reports "6432" as not enabled. The
        // builder below posts on that same id.
        if (!companion.isChannelEnabled(context, "6432")) {
            companion.createNotificationChannel(context);
        }
        Intent alarmedIntent;
        alarmedIntent = new Intent(context, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK discards any existing task, so HomeActivity starts fresh and
        // reads "current_tab" from its extras.
        alarmedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle extras = new Bundle();
        extras.putInt("current_tab", 2);
        alarmedIntent.putExtras(extras);

        // FLAG_ONE_SHOT lets the PendingIntent fire only once, and FLAG_IMMUTABLE stops the extras
        // from being changed by whoever fires it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, alarmedIntent,
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Building the notification
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(context, "6432")
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setContentTitle(title)
                .setContentText(contentText)
                .setAutoCancel(true);
        builder.setSound(uri);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new));
        builder.setContentIntent(contentIntent);
        // BigTextStyle shows the full sentence when the notification is expanded, since the
        // collapsed content text is cut to one line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(contentText);

        builder.setStyle(bigTextStyle);
        notification = builder.build();
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                // Any notification already posted under this random id is removed before the new
                // one is posted in its place.
                notificationManager.cancel(id);
                notificationManager.notify(id, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
