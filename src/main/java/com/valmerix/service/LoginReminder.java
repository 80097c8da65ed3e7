/*
 * Shows a reminder notification from the broadcast's "title" and "description" extras; tapping it
 * opens SliderActivity. It then advances an index stored in the "login_alarm_prefs" preferences
 * into a JSON list of reminders. If that entry exists, it sets an alarm that fires this same
 * receiver at the entry's time with the entry's text, so each delivery schedules the next until
 * the index passes the end of the list.
 */
package com.valmerix.service;

import android.app.AlarmManager;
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
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.valmerix.R;
import com.valmerix.activity.SliderActivity;
import com.valmerix.datamodels.LoginAlarmNotifications;
import com.valmerix.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;

public class LoginReminder extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // Without extras there is no text, so neither the notification nor the next alarm is
        // handled.
        if (extras == null)
            return;

        String title = extras.getString("title");
        String desc = extras.getString("description");

        Random r = new Random();
        // nextInt(10000) yields 0..9999, so ids run from 1 to 10000; a repeated id replaces the
        // earlier notification.
        int notificationId = r.nextInt(10000) + 1;

        AppUtils.Companion utils = AppUtils.Companion;
        // Notifications on Android 8 and later need their channel to exist, so "6432" is created
        // when the check reports it missing.
        if (!utils.isNotificationChannelCreated(context, "6432"))
            utils.createNotificationChannel(context);

        NotificationCompat.Builder builder;

        //Make an intent to SliderActivity
        Intent startIntent = new Intent(context, SliderActivity.class);
        // Codes fall in 1..50 and the start intent never varies, so two notifications drawing the
        // same code can share one PendingIntent, which FLAG_ONE_SHOT lets fire once.
        int requestCode = r.nextInt(50) + 1;
        PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, startIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        builder = new NotificationCompat.Builder(context,"6432")
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new))
                .setContentIntent(pIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(desc);
        builder.setStyle(bigTextStyle);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            try {
                // A failure while posting is only logged, so the next reminder is still scheduled
                // below.
                manager.cancel(notificationId);
                manager.notify(notificationId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Setting next reminder
        Gson gson = new Gson();
        SharedPreferences pref = context.getSharedPreferences("login_alarm_prefs", Context.MODE_PRIVATE);
        int index = pref.getInt("login_alarm_index", 0);
        // Example: stored 0 with a three-entry list gives index 1, so entry 1 is scheduled and 1
        // is saved; the next delivery schedules entry 2, and the one after finds index 3 out of
        // range.
        index = index + 1;

        // A missing key falls back to an empty list's JSON, so the size check fails and nothing is
        // scheduled.
        String json = pref.getString("login_alarm_notifications", gson.toJson(new ArrayList<LoginAlarmNotifications>()));
        TypeToken<ArrayList<LoginAlarmNotifications>> token = new TypeToken<ArrayList<LoginAlarmNotifications>>() {};
        ArrayList<LoginAlarmNotifications> alarmNotifications = gson.fromJson(json, token.getType());

        // When index reaches the list size, no alarm is set and the index is not saved, so the
        // chain ends.
        if (index < alarmNotifications.size()) {
            LoginAlarmNotifications alarmNotification = alarmNotifications.get(index);

            String nextTitle = alarmNotification.getTitle();
            String nextDescription = alarmNotification.getDescription();
            long timeInMillis = alarmNotification.getTimeInMillis();

            Intent nextIntent = new Intent(context, LoginReminder.class);
            nextIntent.putExtra("title", nextTitle);
            nextIntent.putExtra("description", nextDescription);
            int reqCode = 334435;
            // The fixed request code with FLAG_UPDATE_CURRENT keeps a single pending reminder:
            // later calls rewrite its extras instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reqCode, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // From Android 12, exact alarms need user permission; without it an inexact alarm is
            // set and the settings screen is opened.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                } else {
                    if (alarmManager != null) {
                        // An alarm set with an equal PendingIntent replaces the previous one, so
                        // no cancel is needed; the system may deliver it late.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                    }
                    Intent intentNotification = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                    // A receiver context is not an activity, so a new task is required
                    intentNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentNotification);
                }
            } else {
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                }
            }

            // The index advances whenever a next entry exists.
            pref.edit().putInt("login_alarm_index",index).apply();
        }

    }
}
