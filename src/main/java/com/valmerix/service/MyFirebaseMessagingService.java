/*
 * Turns Firebase Cloud Messaging data messages into system notifications or chat broadcasts.
 * onMessageReceived picks the path from PushNotificationType. For 2 it ensures the high-importance
 * channel and calls showNotification; for 3 it forwards the chat fields to ChatMessageReceiver as
 * an ordered broadcast. showNotification derives texts from NotificationTypeValue, rewrites
 * dataMap, and then either posts a big-text notification itself or hands image URLs to
 * NotificationImageTask, which downloads them off the main thread and posts from onPostExecute.
 * Payloads with a non-empty timer_EndDateTime go to showTimerNotification, which shows a countdown
 * under the fixed id 6432. The prefs and mFirebaseAnalytics fields are assigned in
 * onMessageReceived before any of these paths run.
 */
package com.valmerix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.NotificationRecieverActivity;
import com.valmerix.sharedpref.EncryptedPrefs;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Default notification ringtone, looked up once at construction and used by the timer builder
     * and by some of the regular builders.
     */
    Uri defaultSoundUri;
    /**
     * Default SharedPreferences, assigned in onMessageReceived. showNotification,
     * NotificationImageTask, showTimerNotification and (below API 23) CountdownRefreshTimer read
     * it, so they depend on that assignment having run first.
     */
    SharedPreferences prefs;
    /**
     * The running refresh timer, set by DelayedTimerStarter.run and cancelled from
     * CountdownRefreshTimer.onTick when IS_RUNNING is non-zero.
     */
    CountDownTimer countDownTimer;
    /**
     * Fetched again at the start of each onMessageReceived; every analytics event in this class
     * relies on that.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public MyFirebaseMessagingService() {
        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Downloads up to two images on a background thread, then builds and posts the notification on
     * the main thread. It uses the texts and the already rewritten dataMap that showNotification
     * passed in, so it repeats the button, intent and dedup logic of the no-image path.
     */
    private class NotificationImageTask extends AsyncTask<Void, Void, Bitmap[]> {

        Context context;
        Map<String, String> dataMap;
        /**
         * Texts already computed by showNotification. Either URL is "" when only one image is
         * requested.
         */
        String title, description, notificationName, userImageUrl, bannerImageUrl;

        NotificationImageTask(Context context, String title, String description, String notificationName, Map<String, String> dataMap, String userImageUrl, String bannerImageUrl) {
            this.context = context;
            this.dataMap = dataMap;
            this.userImageUrl = userImageUrl;
            this.bannerImageUrl = bannerImageUrl;
            this.title = title;
            this.description = description;
            this.notificationName = notificationName;
        }

        /**
         * Runs off the main thread. It returns null only when the single-URL download throws an
         * IOException; in the two-URL case it always returns the array.
         */
        @Override
        protected Bitmap[] doInBackground(Void... voids) {

            // Slot 0 holds the user image, or the only image; slot 1 holds the banner. A slot
            // stays null when its download or decode fails.
            Bitmap[] bitmap = new Bitmap[2];

            // With both URLs set, each is fetched in turn. An IOException on one is printed and
            // the other is still tried, so the result may have one or both slots null.
            if (!TextUtils.isEmpty(userImageUrl) && !TextUtils.isEmpty(bannerImageUrl)) {
                for (int i = 0; i < 2; i++) {
                    try {
                        URL url = new URL(i == 0 ? userImageUrl : bannerImageUrl);
                        // Wrapping the connection with FirebasePerfUrlConnection lets Firebase
                        // Performance Monitoring record the request. i == 0 loads the user image
                        // and i == 1 the banner.
                        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // BitmapFactory.decodeStream returns null for data it cannot decode, which
                        // leaves the slot null without an exception.
                        bitmap[i] = BitmapFactory.decodeStream(input);
                        input.close();
                        connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Only one URL is set here: whichever is non-empty goes into slot 0. Unlike the
                // two-URL case, a failure returns null, and onPostExecute then uses the text
                // layout with the bundled icon.
                try {
                    URL url = new URL(!TextUtils.isEmpty(userImageUrl) ? userImageUrl : bannerImageUrl);
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap[0] = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return bitmap;
        }

        /**
         * Runs on the main thread with doInBackground's result. A null array selects the plain
         * big-text layout; otherwise the layout follows which URLs were non-empty, not which
         * downloads succeeded.
         */
        @Override
        protected void onPostExecute(Bitmap[] bitmap) {
            super.onPostExecute(bitmap);

            Bundle bundle = new Bundle();
            bundle.putString("Notification_Name", notificationName);

            // Logged on every run, before it is known whether anything will be shown.
            mFirebaseAnalytics.logEvent("Push_Notification_Received", bundle);

            // A missing button key defaults to a single space. TextUtils.isEmpty(" ") is false, so
            // a button with a blank label is still added; only a key holding an empty string
            // suppresses it.
            String btn1Text = dataMap.containsKey("btn1_text") ? dataMap.get("btn1_text") : " ";
            String btn2Text = dataMap.containsKey("btn2_text") ? dataMap.get("btn2_text") : " ";
            String btn3Text = dataMap.containsKey("btn3_text") ? dataMap.get("btn3_text") : " ";
            String btn1Link = dataMap.containsKey("btn1_link") ? dataMap.get("btn1_link") : " ";
            String btn2Link = dataMap.containsKey("btn2_link") ? dataMap.get("btn2_link") : " ";
            String btn3Link = dataMap.containsKey("btn3_link") ? dataMap.get("btn3_link") : " ";
            String bgClrCode = dataMap.get("bg_ColorCode");
            String url = dataMap.get("url");

            // Random id in 1..10000, put into every bundle and used to post the notification. Two
            // notifications that draw the same id replace each other.
            int id = (new Random().nextInt(10000)) + 1;

            // Each button bundle stores its link under its own key (_1, _2, _3), so the receiving
            // activity can tell which button fired.
            Bundle bundleBtn1 = new Bundle();
            bundleBtn1.putString("notification_button_link_1", btn1Link);
            bundleBtn1.putInt("notification_id", id);

            Bundle bundleBtn2 = new Bundle();
            bundleBtn2.putString("notification_button_link_2", btn2Link);
            bundleBtn2.putInt("notification_id", id);

            Bundle bundleBtn3 = new Bundle();
            bundleBtn3.putString("notification_button_link_3", btn3Link);
            bundleBtn3.putInt("notification_id", id);

            // The three button intents share one component and action and differ only in extras.
            // PendingIntent matching ignores extras, so each gets its own random request code
            // below to keep the three from collapsing into one.
            Intent intentBtn1 = new Intent(context, NotificationRecieverActivity.class);
            intentBtn1.setAction("notification_action_button");
            intentBtn1.putExtras(bundleBtn1);

            Intent intentBtn2 = new Intent(context, NotificationRecieverActivity.class);
            intentBtn2.setAction("notification_action_button");
            intentBtn2.putExtras(bundleBtn2);

            Intent intentBtn3 = new Intent(context, NotificationRecieverActivity.class);
            intentBtn3.setAction("notification_action_button");
            intentBtn3.putExtras(bundleBtn3);

            PendingIntent pIntentButton1;
            // FLAG_IMMUTABLE exists from API 23; older versions get the same flags without it.
            // FLAG_ONE_SHOT lets the intent fire once. FLAG_UPDATE_CURRENT replaces the extras of
            // an existing PendingIntent that drew the same request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pIntentButton1 = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intentBtn1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pIntentButton1 = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intentBtn1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            PendingIntent pIntentButton2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pIntentButton2 = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intentBtn2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pIntentButton2 = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intentBtn2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            PendingIntent pIntentButton3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pIntentButton3 = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intentBtn3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pIntentButton3 = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intentBtn3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // A notification is built only when the title or the description is non-empty. With
            // both empty, only Blank_Notification_Received is logged.
            if (!(TextUtils.isEmpty(description) && TextUtils.isEmpty(title))) {

                // Same channel id that createPriorityChannel and createDefaultChannel create.
                final String NOTIFICATION_CHANNEL_ID = "6432";
                Bundle productNotificationBundle = new Bundle();
                // The whole rewritten dataMap travels as JSON under notification_string. The
                // content-tap and swipe-away intents share this bundle and differ only in action.
                productNotificationBundle.putString("notification_string", new Gson().toJson(dataMap));
                productNotificationBundle.putInt("notification_id", id);

                Intent intent = new Intent(context, NotificationRecieverActivity.class);
                intent.setAction("notification_action_content");
                intent.putExtras(productNotificationBundle);

                PendingIntent pIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pIntent = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Intent deleteIntent = new Intent(context, NotificationRecieverActivity.class);
                deleteIntent.setAction("notification_action_delete");
                deleteIntent.putExtras(productNotificationBundle);

                PendingIntent pDeleteIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pDeleteIntent = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pDeleteIntent = PendingIntent.getActivity(context, (new Random().nextInt(10000)) + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                NotificationCompat.Builder mBuilder;

                // Layout choice. Both URLs: banner as the big picture and the user image as the
                // large icon. User URL only: big text with the user image as the large icon.
                // Banner URL only: banner as the big picture with no large icon. Null result: big
                // text with the bundled icon.
                if (bitmap != null) {
                    if (!TextUtils.isEmpty(userImageUrl) && !TextUtils.isEmpty(bannerImageUrl)) {
                        // If the title is empty the app name is shown. If the user image failed,
                        // the bundled drawable replaces it as the large icon.
                        mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_valmerix_notification)
                                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                .setContentText(AppUtils.Companion.toSpanned(description))
                                .setAutoCancel(false)
                                .setSound(defaultSoundUri)
                                .setLargeIcon(bitmap[0] != null ? bitmap[0] : BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new))
                                .setContentIntent(pIntent)
                                .setDeleteIntent(pDeleteIntent);
                        // Buttons are added in order 1, 2, 3, each only when its label is
                        // non-empty; the same rule repeats in every layout below.
                        if (!TextUtils.isEmpty(btn1Text))
                            mBuilder.addAction(0, btn1Text, pIntentButton1);
                        if (!TextUtils.isEmpty(btn2Text))
                            mBuilder.addAction(0, btn2Text, pIntentButton2);
                        if (!TextUtils.isEmpty(btn3Text))
                            mBuilder.addAction(0, btn3Text, pIntentButton3);

                        // The expanded view shows the banner from slot 1, while the collapsed view
                        // keeps the user image as its icon.
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                        bigPictureStyle.bigPicture(bitmap[1]);
                        mBuilder.setStyle(bigPictureStyle);
                    } else if (!TextUtils.isEmpty(userImageUrl)) {
                        Uri defaultSoundUri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_valmerix_notification)
                                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                .setContentText(AppUtils.Companion.toSpanned(description))
                                .setAutoCancel(false)
                                .setSound(defaultSoundUri2)
                                .setLargeIcon(bitmap[0] != null ? bitmap[0] : BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new))
                                .setContentIntent(pIntent)
                                .setDeleteIntent(pDeleteIntent);
                        if (!TextUtils.isEmpty(btn1Text))
                            mBuilder.addAction(0, btn1Text, pIntentButton1);
                        if (!TextUtils.isEmpty(btn2Text))
                            mBuilder.addAction(0, btn2Text, pIntentButton2);
                        if (!TextUtils.isEmpty(btn3Text))
                            mBuilder.addAction(0, btn3Text, pIntentButton3);
                        // With only the user image, the expanded view is the full description as
                        // big text.
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                        bigTextStyle.bigText(AppUtils.Companion.toSpanned(description));
                        mBuilder.setStyle(bigTextStyle);

                    } else {
                        Uri defaultSoundUri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_valmerix_notification)
                                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                .setContentText(AppUtils.Companion.toSpanned(description))
                                .setAutoCancel(false)
                                .setSound(defaultSoundUri2)
                                .setContentIntent(pIntent)
                                .setDeleteIntent(pDeleteIntent);
                        if (!TextUtils.isEmpty(btn1Text))
                            mBuilder.addAction(0, btn1Text, pIntentButton1);
                        if (!TextUtils.isEmpty(btn2Text))
                            mBuilder.addAction(0, btn2Text, pIntentButton2);
                        if (!TextUtils.isEmpty(btn3Text))
                            mBuilder.addAction(0, btn3Text, pIntentButton3);
                        // With only the banner, slot 0 holds the banner: it becomes the big
                        // picture, and no large icon is set.
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                        bigPictureStyle.bigPicture(bitmap[0]);
                        DebugLog.logError("mess", bitmap[0] + "");
                        mBuilder.setStyle(bigPictureStyle);
                    }
                } else {
                    // Fallback when the single download failed: the same texts, with the bundled
                    // large icon.
                    Uri defaultSoundUri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_valmerix_notification)
                            .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                            .setContentText(AppUtils.Companion.toSpanned(description))
                            .setAutoCancel(false)
                            .setSound(defaultSoundUri2)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new))
                            .setContentIntent(pIntent)
                            .setDeleteIntent(pDeleteIntent);
                    if (!TextUtils.isEmpty(btn1Text))
                        mBuilder.addAction(0, btn1Text, pIntentButton1);
                    if (!TextUtils.isEmpty(btn2Text))
                        mBuilder.addAction(0, btn2Text, pIntentButton2);
                    if (!TextUtils.isEmpty(btn3Text))
                        mBuilder.addAction(0, btn3Text, pIntentButton3);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                    bigTextStyle.bigText(AppUtils.Companion.toSpanned(description));
                    mBuilder.setStyle(bigTextStyle);
                }
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // getSystemService may return null. In that case nothing is posted and no
                // displayed event is logged.
                if (notificationManager != null) {
                    try {
                        // A present but non-empty timer_EndDateTime suppresses posting here,
                        // because showNotification already routed such payloads to
                        // showTimerNotification. Only an absent or empty value posts.
                        if (dataMap.containsKey("timer_EndDateTime")) {
                            Log.d("MyFirebaseMsgService", "onPostExecute:containsKey ");
                            if (TextUtils.isEmpty(dataMap.get("timer_EndDateTime"))) {
                                Log.d("MyFirebaseMsgService", "onPostExecute: isEmpty");
                                // Dedup: a description equal, ignoring case, to the last posted
                                // one (stored under notification_string) is dropped, so the same
                                // text sent twice shows once. A null description never matches, so
                                // it is always posted.
                                if (!prefs.getString("notification_string", "").equalsIgnoreCase(description)) {
                                    // Cancelling before notifying makes this a fresh post rather
                                    // than a silent update of an older notification that drew the
                                    // same random id.
                                    notificationManager.cancel(id);
                                    notificationManager.notify(id, mBuilder.build());
                                    prefs.edit().putString("notification_string", description).apply();
                                    // Logged only when the notification was actually posted, with
                                    // the same Notification_Name bundle as the received event.
                                    mFirebaseAnalytics.logEvent("Push_Notification_Displayed", bundle);
                                }
                            }
                        } else {
                            Log.d("MyFirebaseMsgService", "onPostExecute: ");
                            if (!prefs.getString("notification_string", "").equalsIgnoreCase(description)) {
                                notificationManager.cancel(id);
                                notificationManager.notify(id, mBuilder.build());
                                prefs.edit().putString("notification_string", description).apply();
                                mFirebaseAnalytics.logEvent("Push_Notification_Displayed", bundle);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building or posting is printed and swallowed, so a
                        // bad payload leaves no notification instead of crashing the service.
                        e.printStackTrace();
                    }
                }
            } else {
                // Logged instead of a notification; Notification_Name still tells analytics which
                // type arrived without text.
                Bundle singleEventBundle = new Bundle();
                singleEventBundle.putString("Notification_Name", notificationName);

                mFirebaseAnalytics.logEvent("Blank_Notification_Received", singleEventBundle);
            }
        }
    }

    /**
     * Packs the chat fields under chat_* keys and sends them as an ordered broadcast to
     * ChatMessageReceiver; chat_block_setting is set to "0" every time.
     */
    private void sendChatBroadcast(String userId, String userName, String userImage, String message, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("chat_user_id", userId);
        bundle.putString("chat_user_name", userName);
        bundle.putString("chat_user_image", userImage);
        bundle.putString("chat_user_message", message);
        bundle.putString("chat_user_action", action);
        bundle.putString("chat_block_setting", "0");
        // An action containing "accepted" is also copied under placeholder. action must not be
        // null, because contains is called on it before the try block.
        if (action.contains("accepted"))
            bundle.putString("placeholder", action);
        try {
            Intent intent = new Intent(this, ChatMessageReceiver.class);
            intent.putExtras(bundle);
            // Sent without a receiver permission; any failure to send is printed and ignored.
            sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the title, description and analytics name from NotificationTypeValue and writes them
     * back into dataMap. It then either starts NotificationImageTask, when image URLs are present,
     * or builds and posts a big-text notification itself. The caller must have assigned prefs and
     * mFirebaseAnalytics.
     */
    private void showNotification(Map<String, String> dataMap, Context context) {

        // title starts as ContentHeading. Most cases fold it into the description and then null
        // it, so the builders fall back to the app name.
        String title = dataMap.get("ContentHeading"), description = null, notificationName = null;
        // A missing or empty NotificationTypeValue counts as 0, which reaches the default case.
        // Non-numeric text makes parseInt throw a NumberFormatException out of this method.
        String ntsType = dataMap.containsKey("NotificationTypeValue") ? dataMap.get("NotificationTypeValue") : "0";
        int notificationType = !TextUtils.isEmpty(ntsType) ? Integer.parseInt(ntsType) : 0;
        String contentType = dataMap.get("ContentLink");
        String userName = dataMap.get("UserName");
        String bgClrCode = dataMap.get("bg_ColorCode");
        String btn1Text = dataMap.containsKey("btn1_text") ? dataMap.get("btn1_text") : " ";
        String btn2Text = dataMap.containsKey("btn2_text") ? dataMap.get("btn2_text") : " ";
        String btn3Text = dataMap.containsKey("btn3_text") ? dataMap.get("btn3_text") : " ";
        String btn1Link = dataMap.containsKey("btn1_link") ? dataMap.get("btn1_link") : " ";
        String btn2Link = dataMap.containsKey("btn2_link") ? dataMap.get("btn2_link") : " ";
        String btn3Link = dataMap.containsKey("btn3_link") ? dataMap.get("btn3_link") : " ";
        String url = dataMap.get("url");
        // Comma-separated names become bold HTML, each passed through truncateWithDots. "a,b"
        // gives "<b>a</b> & <b>b</b>". "a,b,c" gives "<b>a</b>, <b>b</b> &  1 other". "a,b,c,d"
        // ends with "& 2 others". A string that splits into one part, such as "a,", is left
        // unchanged.
        if (!TextUtils.isEmpty(userName)) {
            if (userName != null && userName.contains(",")) {
                String[] arrity = userName.split(",");
                if (arrity.length == 2) {
                    userName = "<b>" + AppUtils.Companion.truncateWithDots(arrity[0], context) + "</b> & <b>" + AppUtils.Companion.truncateWithDots(arrity[1], context) + "</b>";
                } else if (arrity.length > 2) {
                    if (arrity.length - 2 == 1) {
                        userName = "<b>" + AppUtils.Companion.truncateWithDots(arrity[0], context) + "</b>, <b>" + AppUtils.Companion.truncateWithDots(arrity[1], context) + "</b> &  1 other";
                    } else {
                        userName = "<b>" + AppUtils.Companion.truncateWithDots(arrity[0], context) + "</b>, <b>" + AppUtils.Companion.truncateWithDots(arrity[1], context) + "</b> & " + (arrity.length - 2) + " others";
                    }
                }
            } else {
                userName = "<b>" + AppUtils.Companion.truncateWithDots(userName, context) + "</b>";
            }
        }

        // type is the last character of ContentLink and defaults to "t" for an empty link; only
        // case 1 uses it.
        String type = "t";
        if (!TextUtils.isEmpty(contentType)) {
            if (contentType != null) type = contentType.substring(contentType.length() - 1);
        }

        switch (notificationType) {

            // Every type without its own case lands here, including 0. Without a non-empty
            // timer_EndDateTime, the payload's title and desc keys are used directly; otherwise
            // the countdown path runs instead.
            default:
                if (!dataMap.containsKey("timer_EndDateTime") || dataMap.get("timer_EndDateTime") == null || TextUtils.isEmpty(dataMap.get("timer_EndDateTime"))) {
                    Log.d("MyFirebaseMsgService", "showNotification: ......2");
                    String subHeadingTitle;
                    if (dataMap.containsKey("subHeadingTitle"))
                        subHeadingTitle = dataMap.get("subHeadingTitle");

                    String notificationTypeName = dataMap.containsKey("NotificationTypeName") ? dataMap.get("NotificationTypeName") : " ";

                    DebugLog.logError("notif payment", notificationTypeName + "type" + notificationType);
                    // A NowInfinityMember payload sets offline_subscription__recieved and sends
                    // the purchase broadcast before any notification is built.
                    if (notificationTypeName != null && notificationTypeName.equalsIgnoreCase("NowInfinityMember")) {
                        prefs.edit().putBoolean("offline_subscription__recieved", true).apply();
                        DebugLog.logError("notif payment", "saved" + context);
                        sendPurchasedBroadcast(context);
                    }

                    // These three values come straight from the payload, so a type handled here
                    // shows whatever title and desc the sender supplied.
                    notificationName = dataMap.containsKey("NotificationTypeName") ? dataMap.get("NotificationTypeName") : null;
                    title = dataMap.get("title");
                    description = dataMap.get("desc");

                } else {
                    Log.d("MyFirebaseMsgService", "showNotification: ......1");
                    showTimerNotification(dataMap);
                    // The timer notification is already shown; the rest runs with empty texts
                    title = null;
                    description = null;
                    notificationName = null;
                }
                break;

            case 1:
                description = null;
                // "c" and "v" are worded as video and "p" and "t" as document. Any other type
                // leaves description null, and the title is then not appended.
                switch (type) {
                    case "c":
                    case "v":
                        description = userName + " rated this video";
                        break;
                    case "p":
                    case "t":
                        description = userName + " rated this document";
                        break;
                }
                if (description != null && !TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Content Rating";
                break;

            // These types produce no text, so they post nothing and only the received and blank
            // analytics events are logged.
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 14:
            case 16:
            case 17:
                title = null;
                description = null;
                notificationName = null;
                break;

            // Unlike the other user-action cases, the text goes into the title and the description
            // stays empty.
            case 4:
                notificationName = "Following";
                title = AppUtils.Companion.toSpanned(userName + " started following you").toString();
                description = null;
                break;

            // Cases 7 to 23 share one pattern: the name plus a verb phrase, then ': "heading"'
            // when ContentHeading is non-empty. For example, name a with heading X gives a
            // enrolled in your course: "X". The title is then cleared, so the app name becomes the
            // title.
            case 7:
            case 9:
            case 10:
            case 11:
                description = userName + " enrolled in your course";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Enrolled Course";
                break;

            case 12:
                description = userName + " attempted this test";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Attempted Test";
                break;

            case 13:
                description = userName + " uploaded";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Content Uploaded";
                break;

            case 15:
                description = userName + " published new course";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Course Published";
                break;

            case 18:
                description = userName + " asked a question";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Forum Question Asked";
                break;

            case 19:
                description = userName + " raised a request for content";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Raised a Demand";
                break;

            case 20:
                description = userName + " answered your question";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Forum Answer";
                break;

            case 21:
                description = userName + " replied to your answer";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Forum Reply";
                break;

            case 22:
                description = userName + " upvoted your answer";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Answer Upvoted";
                break;

            case 23:
                description = userName + " downvoted your answer";
                if (!TextUtils.isEmpty(title)) {
                    description += ": \"" + title + "\"";
                }
                title = null;
                notificationName = "Answer Downvote";
                break;

            // Cases 43 to 46 keep ContentHeading as the title and build the description from extra
            // payload keys; an absent key appears as the text null.
            case 43:
                description = "Trending question in " + dataMap.get("categoryName") + " study group";
                notificationName = "Trending Question";
                break;

            case 44:
                // Example: avgscore 7 and maxScore 10 give "Can you beat 7/10(average score)?".
                description = "Can you beat " + dataMap.get("avgscore") + "/" + dataMap.get("maxScore") + "(average score)?";
                notificationName = "Recommended Test";
                break;

            case 45:
                description = "Trending with " + dataMap.get("Views") + " views";
                notificationName = "Recommended Content";
                break;

            case 46:
                description = "Check out " + dataMap.get("categoryName") + " course recommended for you";
                notificationName = "New Course";
                break;

            // Keeps ContentHeading as the title and sets no description, so the notification
            // carries only the title.
            case 60:
                notificationName = "Purchased Notification";
                break;
        }

        // Replaces the raw title, desc and CreatedDateTime keys with the computed
        // NotificationTitle, NotificationDesc, NotificationName and ReceivedDateTime. This
        // rewritten map is what the intents carry as JSON.
        dataMap.remove("title");
        dataMap.remove("desc");
        dataMap.remove("CreatedDateTime");
        dataMap.put("NotificationTitle", title);
        dataMap.put("NotificationDesc", !TextUtils.isEmpty(description) ? AppUtils.Companion.toSpanned(description).toString() : "");
        dataMap.put("NotificationName", notificationName);
        // 12-hour MM/dd/yyyy hh:mm:ss a pattern with Locale.US, so the AM/PM marker does not
        // depend on the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        Calendar createDate = Calendar.getInstance();
        createDate.setTimeInMillis(System.currentTimeMillis());
        dataMap.put("ReceivedDateTime", dateFormat.format(createDate.getTime()));
        String bannerImage = dataMap.containsKey("BannerImage") ? dataMap.get("BannerImage") : "";
        String user_Image = dataMap.containsKey("UserImage") ? dataMap.get("UserImage") : "";

        // Both images set: two downloads, with neither URL checked by isValidUrl. Only one set and
        // it is a valid URL: one download, with "" for the other. Otherwise the notification is
        // built below without images.
        if (!TextUtils.isEmpty(user_Image) && !TextUtils.isEmpty(bannerImage)) {
            new NotificationImageTask(context, title, description, notificationName, dataMap, user_Image, bannerImage).execute();
        } else if (!TextUtils.isEmpty(bannerImage) && URLUtil.isValidUrl(bannerImage)) {
            new NotificationImageTask(context, title, description, notificationName, dataMap, "", bannerImage).execute();
        } else if (!TextUtils.isEmpty(user_Image) && URLUtil.isValidUrl(user_Image)) {
            new NotificationImageTask(context, title, description, notificationName, dataMap, user_Image, "").execute();
        } else {
            // The no-image path logs the same received and blank events as onPostExecute.
            Bundle bundle = new Bundle();

            bundle.putString("Notification_Name", notificationName);
            mFirebaseAnalytics.logEvent("Push_Notification_Received", bundle);

            // With both texts empty nothing is posted.
            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(title)) {

                Bundle singleEventBundle = new Bundle();
                singleEventBundle.putString("Notification_Name", notificationName);

                mFirebaseAnalytics.logEvent("Blank_Notification_Received", singleEventBundle);

            } else {

                // Push_First_Notification_Received fires only the first time this no-image path
                // posts text; the flag stays set until the preferences are cleared.
                if (!prefs.getBoolean("first_push_notification_received", false)) {
                    mFirebaseAnalytics.logEvent("Push_First_Notification_Received", null);
                    prefs.edit().putBoolean("first_push_notification_received", true).apply();
                }

                final String NOTIFICATION_CHANNEL_ID = "6432";

                // Random id in 1..10000, used both in the extras and as the notification id.
                int id = (new Random().nextInt(10000)) + 1;

                Bundle productNotificationBundle = new Bundle();
                productNotificationBundle.putString("notification_string", new Gson().toJson(dataMap));
                productNotificationBundle.putInt("notification_id", id);

                // Unlike NotificationImageTask, each button bundle here also carries the full
                // dataMap JSON alongside its own link key.
                Bundle bundleBtn1 = new Bundle();
                bundleBtn1.putString("notification_string", new Gson().toJson(dataMap));
                bundleBtn1.putString("notification_button_link_1", btn1Link);
                bundleBtn1.putInt("notification_id", id);

                Bundle bundleBtn2 = new Bundle();
                bundleBtn2.putString("notification_string", new Gson().toJson(dataMap));
                bundleBtn2.putString("notification_button_link_2", btn2Link);
                bundleBtn2.putInt("notification_id", id);


                Bundle bundleBtn3 = new Bundle();
                bundleBtn3.putString("notification_string", new Gson().toJson(dataMap));
                bundleBtn3.putString("notification_button_link_3", btn3Link);
                bundleBtn3.putInt("notification_id", id);

                // Content tap, buttons and swipe-away all target NotificationRecieverActivity. The
                // action string distinguishes them, and a random request code keeps each
                // PendingIntent distinct.
                Intent intent = new Intent(this, NotificationRecieverActivity.class);
                intent.setAction("notification_action_content");
                intent.putExtras(productNotificationBundle);

                PendingIntent pIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pIntent = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }

                Intent intentBtn1 = new Intent(this, NotificationRecieverActivity.class);
                intentBtn1.setAction("notification_action_button");
                intentBtn1.putExtras(bundleBtn1);

                Intent intentBtn2 = new Intent(this, NotificationRecieverActivity.class);
                intentBtn2.setAction("notification_action_button");
                intentBtn2.putExtras(bundleBtn2);

                Intent intentBtn3 = new Intent(this, NotificationRecieverActivity.class);
                intentBtn3.setAction("notification_action_button");
                intentBtn3.putExtras(bundleBtn3);

                PendingIntent pIntentButton1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pIntentButton1 = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intentBtn1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntentButton1 = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intentBtn1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }

                PendingIntent pIntentButton2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pIntentButton2 = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intentBtn2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntentButton2 = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intentBtn2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }

                PendingIntent pIntentButton3;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pIntentButton3 = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intentBtn3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntentButton3 = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, intentBtn3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Intent deleteIntent = new Intent(this, NotificationRecieverActivity.class);
                deleteIntent.setAction("notification_action_delete");
                deleteIntent.putExtras(productNotificationBundle);

                PendingIntent pDeleteIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pDeleteIntent = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pDeleteIntent = PendingIntent.getActivity(this, (new Random().nextInt(10000)) + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Plain big-text layout with the bundled large icon. An empty title shows the app
                // name.
                final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_valmerix_notification)
                        .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                        .setContentText(AppUtils.Companion.toSpanned(description))
                        .setAutoCancel(false)
                        .setSound(defaultSoundUri)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_large_new))
                        .setContentIntent(pIntent)
                        .setDeleteIntent(pDeleteIntent);

                if (!TextUtils.isEmpty(btn1Text))
                    mBuilder.addAction(0, btn1Text, pIntentButton1);
                if (!TextUtils.isEmpty(btn2Text))
                    mBuilder.addAction(0, btn2Text, pIntentButton2);
                if (!TextUtils.isEmpty(btn3Text))
                    mBuilder.addAction(0, btn3Text, pIntentButton3);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                bigTextStyle.bigText(AppUtils.Companion.toSpanned(description));
                mBuilder.setStyle(bigTextStyle);

                // getSystemService may return null, in which case nothing is posted.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    try {

                        // Same posting and dedup rule as onPostExecute: nothing is posted when
                        // timer_EndDateTime is non-empty or when the description matches the last
                        // one posted.
                        if (dataMap.containsKey("timer_EndDateTime")) {
                            if (TextUtils.isEmpty(dataMap.get("timer_EndDateTime"))) {
                                Log.d("MyFirebaseMsgService", "showNotification: ----4");
                                if (!prefs.getString("notification_string", "").equalsIgnoreCase(description)) {
                                    notificationManager.cancel(id);
                                    notificationManager.notify(id, mBuilder.build());
                                    prefs.edit().putString("notification_string", description).apply();
                                    mFirebaseAnalytics.logEvent("Push_Notification_Displayed", bundle);
                                }
                            }
                        } else {
                            Log.d("MyFirebaseMsgService", "showNotification: -----5");
                            if (!prefs.getString("notification_string", "").equalsIgnoreCase(description)) {
                                notificationManager.cancel(id);
                                notificationManager.notify(id, mBuilder.build());
                                prefs.edit().putString("notification_string", description).apply();
                                mFirebaseAnalytics.logEvent("Push_Notification_Displayed", bundle);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows a countdown notification under the fixed id 6432 that runs until timer_EndDateTime.
     * With a bg_ColorCode starting with "#", a coloured custom view with a chronometer is posted
     * and a main-thread callback cancels it at the end. Otherwise DelayedTimerStarter refreshes a
     * plain notification every second.
     */
    private void showTimerNotification(Map<String, String> dataMap) {

        Log.d("MyFirebaseMsgService", "showTimerNotification: ----3");
        String timeStr = dataMap.get("timer_EndDateTime");
        String bgClrCode = dataMap.get("bg_ColorCode");
        String btn1Link = dataMap.containsKey("btn1_link") ? dataMap.get("btn1_link") : " ";
        String title = dataMap.get("title");
        String subHeadingTitle = dataMap.get("subHeadingTitle");
        String btn1Text = dataMap.get("btn1_text");

        Long diffInMillis = null;
        // The end time is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SimpleDateFormat orignalDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (timeStr != null) {
            try {
                Date endDate = orignalDateFormat.parse(timeStr);
                Date now = new Date();
                // The remaining time is end minus now; for example, an end 90 s ahead gives 90000.
                // A null result or an end at or before now falls back to 30 minutes (1800000), as
                // do a missing or unparsable value, so the span is positive.
                diffInMillis = (endDate != null && endDate.getTime() > now.getTime()) ? endDate.getTime() - now.getTime() : 30 * 60 * 1000L;
            } catch (ParseException e) {
                e.printStackTrace();
                diffInMillis = 30 * 60 * 1000L;
            }
        } else {
            diffInMillis = 30 * 60 * 1000L;
        }

        final String NOTIFICATION_CHANNEL_ID = "6432";

        final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.timer_notification_layout);
        contentView.setTextViewText(R.id.tvContentName, title);
        // setChronometerCountDown needs API 24. Below that the chronometer view is hidden, leaving
        // only the title and subheading.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            contentView.setChronometerCountDown(R.id.timerTV, true);
        } else {
            contentView.setViewVisibility(R.id.timerTV, View.GONE);
        }
        contentView.setTextViewText(R.id.tvSubText, subHeadingTitle);
        // Chronometer base values are on the elapsedRealtime clock. In countdown mode the view
        // shows base minus now, which reaches zero after diffInMillis.
        long base = SystemClock.elapsedRealtime() + diffInMillis;

        contentView.setChronometer(R.id.timerTV, base, null, true);

        // IS_RUNNING is reset to 0 before any refresh starts, in the same store per API level that
        // CountdownRefreshTimer reads.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                EncryptedPrefs.putInt("IS_RUNNING", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            prefs.edit().putInt("IS_RUNNING", 0).apply();
        }

        // This random id only goes into the extras; the notification itself is posted under 6432,
        // so a new timer replaces any earlier one.
        int notificationId = (new Random().nextInt(10000)) + 1;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates channel "6432" with default importance only when it does not exist yet, the same
        // id that createPriorityChannel creates with high importance.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            createDefaultChannel(notificationManager);
        }
        Log.d("MyFirebaseMsgService", "showTimerNotification: ------");
        Bundle productNotificationBundle = new Bundle();
        productNotificationBundle.putString("notification_string", new Gson().toJson(dataMap));
        // TIMER_NOT is added to the content and button extras here, but not to the extras built in
        // showNotification.
        productNotificationBundle.putString("TIMER_NOT", "TIMER_NOT");
        productNotificationBundle.putInt("notification_id", notificationId);
        Intent intent = new Intent(this, NotificationRecieverActivity.class);
        intent.setAction("notification_action_content");
        intent.putExtras(productNotificationBundle);

        PendingIntent pIntent;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pIntent = PendingIntent.getActivity(getApplicationContext(), (new Random().nextInt(10000)) + 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getActivity(getApplicationContext(), (new Random().nextInt(10000)) + 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        contentView.setOnClickPendingIntent(R.id.parentColorNot, pIntent);
        contentView.setOnClickPendingIntent(R.id.timerTV, pIntent);

        Bundle bundleBtn1 = new Bundle();
        bundleBtn1.putString("notification_button_link_1", btn1Link);
        bundleBtn1.putString("TIMER_NOT", "TIMER_NOT");
        bundleBtn1.putString("notification_string", new Gson().toJson(dataMap));
        bundleBtn1.putInt("notification_id", notificationId);

        Intent intentBtn1 = new Intent(getApplicationContext(), NotificationRecieverActivity.class);
        intentBtn1.setAction("notification_action_button");
        intentBtn1.putExtras(bundleBtn1);

        PendingIntent pIntentButton1;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pIntentButton1 = PendingIntent.getActivity(getApplicationContext(), (new Random().nextInt(10000)) + 1, intentBtn1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntentButton1 = PendingIntent.getActivity(getApplicationContext(), (new Random().nextInt(10000)) + 1, intentBtn1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Unlike the other paths, the swipe-away intent here targets HomeActivity.
        Intent deleteIntent = new Intent(getApplicationContext(), HomeActivity.class);
        deleteIntent.setAction("notification_action_delete");
        deleteIntent.putExtras(productNotificationBundle);

        PendingIntent pDeleteIntent;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pDeleteIntent = PendingIntent.getActivity(getApplicationContext(), (new Random().nextInt(10000)) + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pDeleteIntent = PendingIntent.getActivity(getApplicationContext(), (new Random().nextInt(10000)) + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        int color = Color.argb(255, 228, 14, 18);
        Log.d("MyFirebaseMsgService", "showTimerNotification: ------" + bgClrCode);

        createNotificationPendingIntent(6432, getApplicationContext());

        new MediaStyle();

        // setOnlyAlertOnce stops the once-per-second reposts from CountdownRefreshTimer from
        // sounding each time. Priority 1 is PRIORITY_HIGH, used on versions without channels.
        // btn1_text is used as the label with no default.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setAutoCancel(false)
                .setSubText(subHeadingTitle)
                .setOnlyAlertOnce(true)
                .setPriority(1)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .addAction(0, btn1Text, pIntentButton1)
                .setContentIntent(pIntent);

        // Coloured path. The custom view becomes the big content view, and setTimeoutAfter lets
        // the system remove it after diffInMillis on API 26+. An invalid colour makes parseColor
        // throw; that is caught and logged, so nothing is posted, but the cancel below is still
        // scheduled.
        if (bgClrCode != null && !TextUtils.isEmpty(bgClrCode) && bgClrCode.startsWith("#")) {
            try {
                mBuilder.setOngoing(true);
                mBuilder.setAutoCancel(false);
                contentView.setInt(R.id.parentColorNot, "setBackgroundColor", Color.parseColor(bgClrCode));
                mBuilder.setCustomBigContentView(contentView);
                mBuilder.setTimeoutAfter(diffInMillis);
                notificationManager.notify(6432, mBuilder.build());
            } catch (Exception e) {
                Log.d("MyFirebaseMsgService", "showTimerNotification: " + e.getMessage() + "--" + e.getCause());
            }
            NotificationManager finalNotificationManager = notificationManager;
            // Runs on the main looper after diffInMillis. The cancel targets id 6432, not this
            // particular notification, so it also removes a later timer posted under that id.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        contentView.setChronometerCountDown(R.id.timerTV, false);
                    }
                    finalNotificationManager.cancel(6432);
                }
            }, diffInMillis);
        } else {
            // Without a custom colour, the remaining time is shown as content text and refreshed every second
            mBuilder.setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
            mBuilder.setContentText("00:00:00");
            mBuilder.setOngoing(true);
            Handler handler = new Handler(Looper.getMainLooper());
            // Nothing is posted here. After the one-second delay DelayedTimerStarter starts the
            // refresh timer, whose first tick posts the notification with the formatted remaining
            // time.
            handler.postDelayed(new DelayedTimerStarter(this, diffInMillis, mBuilder, notificationManager), 1000);
        }
    }

    /**
     * In the foreground it sends the implicit purchased_broadcast action; in the background it
     * sends an explicit broadcast to PurchasedThroughCRMLinkReceiver.
     */
    static void sendPurchasedBroadcast(Context context) {
        DebugLog.logError("notif", "update called");
        if (AppUtils.Companion.isAppInForeground(context)) {
            context.sendBroadcast(new Intent("purchased_broadcast"));
        } else {
            Intent intent = new Intent(context, PurchasedThroughCRMLinkReceiver.class);
            DebugLog.logError("notif payment22", "hello background");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same id and name as createPriorityChannel but default importance and no light or badge
     * settings. It is used only when showTimerNotification finds the channel missing.
     */
    private void createDefaultChannel(NotificationManager notificationManager) {
        CharSequence name = "General Notifications";
        NotificationChannel defaultChannel = new NotificationChannel(String.valueOf(6432), name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(defaultChannel);
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT: each call cancels the previous PendingIntent for an
     * equal intent and returns a new one carrying the given id and TIMER_NOT.
     */
    public static PendingIntent createNotificationPendingIntent(int itemId, Context mContext) {
        Intent intent = new Intent(mContext, NotificationRecieverActivity.class);
        intent.putExtra("NOTIFICATION_ID", itemId);
        intent.putExtra("TIMER_NOT", "TIMER_NOT");

        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Only data payloads are handled. An empty data map just fetches the analytics instance and
     * logs the sender, and prefs stays unassigned.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        DebugLog.logDebug("MyFirebaseMsgService", "From: " + message.getFrom());
        if (message.getData().size() > 0) {
            DebugLog.logDebug("MyFirebaseMsgService", "Message data payload: " + message.getData());
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Stores the string form of the latest payload under push_notification, overwriting
            // the previous one.
            prefs.edit().putString("push_notification", String.valueOf(message.getData())).apply();
            Map<String, String> dataMap = message.getData();
            // A missing or empty PushNotificationType counts as 0 and is ignored, like any value
            // other than 2 and 3. Non-numeric text throws from parseInt.
            String nType = dataMap.containsKey("PushNotificationType") ? dataMap.get("PushNotificationType") : "0";
            int pushType = !TextUtils.isEmpty(nType) ? Integer.parseInt(nType) : 0;

            if (pushType == 2) {
                // On API 26+ a channel must exist before notify, so it is created before
                // showNotification runs.
                createPriorityChannel();
                showNotification(dataMap, this);
            } else if (pushType == 3) {
                String userName = dataMap.get("UserName");
                String userId = dataMap.get("UserId");
                String userImage = dataMap.get("UserImage");
                String actionString = dataMap.get("ActionString");
                String saveMessage = dataMap.get("SaveMessage");
                sendChatBroadcast(userId, userName, userImage, saveMessage, actionString);
            }
        }
    }

    @Override
    public void onDeletedMessages() {
    }

    /**
     * Re-sends the new token only when UserSessionStore already holds a non-empty token; any
     * failure is printed and ignored.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        DebugLog.logDebug("MyFirebaseMsgService", "Refreshed token: " + token);
        try {
            UserSessionStore sp = new UserSessionStore(this);
            if (!TextUtils.isEmpty(sp.getToken())) {
                AppUtils.Companion.sendDeviceToken(this, token, sp.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs for every type-2 push. The system does not raise the importance of an existing channel,
     * so whichever of this method and createDefaultChannel creates "6432" first decides its
     * importance.
     */
    public void createPriorityChannel() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            CharSequence name = "General Notifications";
            NotificationChannel mChannel = new NotificationChannel("6432", name, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }
        }
    }

}
