/*
 * Turns a scheduled broadcast into a local notification and records it; the extras carry the
 * title, text, optional large icon, tap intent and notification type. Title, text and type go to
 * the server first through an asynchronous Retrofit call whose outcome only feeds analytics and
 * error reporting, and the notification does not wait on it. The remaining extras are copied onto
 * the tap intent. That intent is wrapped in a PendingIntent whose back stack depends on whether
 * the app is running.
 */
package com.valmerix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyNotificationPublisher extends BroadcastReceiver {

    /**
     * Key stripped from the extras before they are copied onto the tap intent.
     */
    public static String notificationIdKey = "notification_id";
    /** The same extra key as notificationIdKey, under the name some schedulers use. */
    public static final String NOTIFICATION_ID = "notification_id";

    @Override
    public void onReceive(final Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        AppUtils.Companion utils = AppUtils.Companion;
        if (!utils.isNotificationChannelCreated(context, "6432"))
            utils.createNotificationChannel(context);

        Intent startIntent = extras.getParcelable("intent");
        int icon = extras.getInt("icon", 0);
        // Only honoured when the app is already running; otherwise the task is rebuilt from
        // HomeActivity regardless.
        boolean clearTask = extras.getBoolean("clearTask", false);

        Random r = new Random();
        // Any int, negatives included; it is also the PendingIntent request code, so each
        // notification normally gets its own PendingIntent.
        int notificationId = r.nextInt();

        String title = extras.getString("title");
        String msg = extras.getString("text");

        String offlineNotificationName = extras.getString("offlineNotificationName");
        String offlineNotificationTypeID = extras.getString("offlineNotificationTypeID");

        // Save notification to server by API
        UserSessionStore session = new UserSessionStore(context);

        // notifType is 0 when no type ID was sent; a non-numeric ID makes Integer.parseInt throw
        // before anything is posted.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("notifHeading", title)
                .add("notifDesc", msg)
                .add("notifType", offlineNotificationTypeID!=null?Integer.parseInt(offlineNotificationTypeID):0)
                .build();

        RestClient.getNewApiInterface().saveNotificationSent_Offline(commonParams.getMap()).enqueue(new Callback<StatusMessage>() {
            @Override
            public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                // Logged for every HTTP response; only unsuccessful ones are also reported as
                // errors.
                FirebaseAnalytics.getInstance(context).logEvent("notif_off_sent", null);
                if (!response.isSuccessful())
                    utils.reportApiError(context, ErrorUtils.parseError(response), "SaveNotificationSent_Offline", commonParams.toString());
            }

            @Override
            public void onFailure(Call<StatusMessage> call, Throwable t) {
                // Transport failures carry no HTTP status, so they are reported under code 900
                // with a message resolved from the throwable.
                utils.reportApiError(context, new APIError(900, ResponseResolver.resolveNetworkError(t)), "SaveNotificationSent_Offline", commonParams.toString());
            }
        });

        NotificationCompat.Builder builder;

        builder = new NotificationCompat.Builder(context, "6432")
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon == 0 ? R.drawable.notification_large_new : icon))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(msg);
        builder.setStyle(bigTextStyle);


        // These values were already read; removing them keeps the nested "intent" parcelable and
        // duplicates out of the extras copied onto the tap intent.
        extras.remove(notificationIdKey);
        extras.remove("title");
        extras.remove("text");
        extras.remove("intent");

        // Without a tap intent nothing is shown, though the server call has already been sent.
        if (startIntent != null) {
            startIntent.putExtra("source", "Infinity In-App Notifications");
            startIntent.putExtra("ad_text", title + "_notif");

            startIntent.putExtra("notiTitle", title);
            startIntent.putExtra("notiDes", msg);
            startIntent.putExtra("notificationType", offlineNotificationTypeID);
            startIntent.putExtra("notificationTypeName", offlineNotificationName);
            startIntent.putExtras(extras);

            //Make an intent
            PendingIntent pIntent;
            // When the app isn't running, getActivities starts a fresh task with HomeActivity
            // beneath the target, so Back from the target lands on HomeActivity.
            if (!utils.isAppRunning(context)) {
                Intent homeIntent = new Intent(context, HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pIntent = PendingIntent.getActivities(context, notificationId, new Intent[]{homeIntent, startIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                // In a running app, clearTask replaces the current task with just the target
                // activity.
                if (clearTask)
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pIntent = PendingIntent.getActivity(context, notificationId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            builder.setContentIntent(pIntent);

            Notification notification = builder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(notificationId);
                manager.notify(notificationId, notification);

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

                // An event is logged only for a non-null title. A fixed title is named "Payment
                // Reminder" and text containing "streak" in any case is named "Streak Complete
                // Reminder". Any other title still logs the event with an empty bundle.
                Bundle firebaseBundle = null;
                if (title != null) {
                    firebaseBundle = new Bundle();
                    if (title.equalsIgnoreCase("Smarter Learning = Smarter You \uD83D\uDE0E"))
                        firebaseBundle.putString("Notification_Name", "Payment Reminder");
                    else if (msg != null && msg.toLowerCase().contains("streak"))
                        firebaseBundle.putString("Notification_Name", "Streak Complete Reminder");
                }

                if (firebaseBundle != null)
                    firebaseAnalytics.logEvent("App_Notification_Displayed", firebaseBundle);
            }
        }
    }
}
