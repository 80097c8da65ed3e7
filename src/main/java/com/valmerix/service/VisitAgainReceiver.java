/*
 * Posts a subscription-offer notification for the category saved in the default preferences.
 * Tapping it opens SubscriptionPaymentActivity with the category, course "0" and a source label as
 * extras. The notification and its PendingIntent share one random id.
 */
package com.valmerix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.activity.SubscriptionPaymentActivity;

import java.util.Random;

public class VisitAgainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        SharedPreferences defaultPrefs= PreferenceManager.getDefaultSharedPreferences(context);
        // Both values default to "0" when missing, so the title would then read "Get all you need
        // for 0".
        String catId=defaultPrefs.getString("catId","0");
        String catName=defaultPrefs.getString("catName","0");


        String contentText ;
        String title;
        int id;

        Random r = new Random();
        // nextInt() can return any int, negative values included. The same value serves as the
        // notification id and the request code.
        id = r.nextInt();

        // Wherever this text is shown, substring(1) drops its first character, so the text must
        // start with one throwaway character such as this underscore.
        contentText = "_Get all Tests, Videos, Notes and Analysis unlocked with Learnly Infinity plan. Unlock now with special limited period offer.";
        title = "Get all you need for " + catName;

        Bundle extras = new Bundle();
        extras.putString("catId", catId);
        extras.putString("catName", catName);
        extras.putString("courseId", "0");
        extras.putString("source", "Visit Again Notification");

        Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
        intent.putExtras(extras);
        // Extras do not distinguish PendingIntents, so the notification id is used as the request
        // code and the extras are updated on any reuse.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Building the notification
        Bitmap largeIcon =
            BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new);
        NotificationCompat.Builder builder;
        builder =
            new NotificationCompat.Builder(context, "6432")
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setContentTitle(title)
                .setContentText(contentText.substring(1))
                .setAutoCancel(true);

        builder.setSound(uri);
        builder.setLargeIcon(largeIcon);
        builder.setContentIntent(contentIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(contentText.substring(1));


        builder.setStyle(bigTextStyle);
        Notification notification = builder.build();

        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                // Any notification with the same id is removed before the new one is posted.
                notificationManager.cancel(id);
                notificationManager.notify(id, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
