/*
 * Posts notifications from the extras of each broadcast this receiver gets and keeps a chain of
 * alarms going, so each delivered notification schedules the next one from a list stored in shared
 * preferences. onReceive reads the saved list position, reports the notification to the server,
 * and shows it either at once or after NotificationImageTask downloads its image. It then calls
 * showNextNotification, which schedules the stored entry at the saved position and advances the
 * position. Once the position is out of range, fetchOfflineNotifications instead stores a fresh
 * server list, schedules its first entry and sets the position to 1. The fields offlinePrefs,
 * prefs and nextIndex are set at the top of onReceive, before the other methods read them.
 */
package com.valmerix.service;

import android.app.AlarmManager;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.activity.OfflineNotificationReceiverActivity;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.OfflineNotification;
import com.valmerix.util.OfflineNotificationObject;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.PayuHashGenerator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each alarm set here targets this class again, so the broadcast that shows one notification is
 * also what arms the next; the fields below are filled per broadcast in onReceive.
 */
public class OfflineNotificationPublisher extends BroadcastReceiver {
  /**
   * offlinePrefs holds the "offline_data" JSON list in the "offline_notifications" file; prefs is
   * the default preferences file holding "next_notification_index". Both are null until onReceive
   * assigns them, and the fetch callbacks read them later.
   */
  private SharedPreferences offlinePrefs,prefs;
  /**
   * Text and link of up to three action buttons, filled from the "notificationsButtons" extra in
   * onReceive and read again by NotificationImageTask after its download; a field is only written
   * when the list has a button at that position, so fewer buttons leave it as it was.
   */
  private String button1Text,button2Text,button3Text,button1Link,button2Link,button3Link;
  /**
   * Position of the next stored entry to schedule, read once per broadcast; -1 when the key is
   * absent, which makes showNextNotification fetch a new list.
   */
  private int nextIndex;
  /**
   * Used both to parse scheduled times from the server and to format ReceivedDateTime:
   * month/day/year with a 12-hour clock and AM/PM marker. Locale.US keeps the marker parsing the
   * same in any device language, and the device's default time zone applies.
   */
  private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

  /**
   * Requests the server list with catId "0", stores it as JSON and arms an alarm for its first
   * entry; on network failure it wipes the stored list and the position, so the next run starts
   * over with a fetch.
   */
  private void fetchOfflineNotifications(final Context context) {
    final CommonParams params =
        new CommonParams.Builder()
            .add("token", UserDataRepository.getInstance(context).getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("catId","0")
            .build();
    // enqueue runs the call asynchronously and delivers the callbacks later, so this method
    // returns before anything is stored.
    RestClient.getNewApiInterface()
        .getOfflineNotifications(params.getMap())
        .enqueue(
            new Callback<OfflineNotificationObject>() {

              @Override
              public void onResponse(
                  Call<OfflineNotificationObject> call, Response<OfflineNotificationObject> response) {

                OfflineNotificationObject offNotiObjectList = response.body();
                // An absent body or an empty list leaves the stored data and position as they
                // were, and no alarm is armed.
                if(offNotiObjectList!=null && offNotiObjectList.getList()!=null && offNotiObjectList.getList().size()!=0) {
                  // The whole list is stored, entry 0 included, so showNextNotification can pick
                  // entries by index later.
                  String json = new Gson().toJson(offNotiObjectList.getList());
                  offlinePrefs.edit().putString("offline_data",json).apply();

                  ArrayList<OfflineNotification> list = offNotiObjectList.getList();

                  try {
                    OfflineNotification offlineNotiObject = list.get(0);
                    // Entry 0 is scheduled below, so the saved position moves to 1; when that
                    // alarm fires, its broadcast shows entry 0 and showNextNotification schedules
                    // entry 1.
                    prefs.edit().putInt("next_notification_index", 1).apply();
                    // The entry's fields travel as extras of this intent and come back as the
                    // Bundle in onReceive when the alarm fires.
                    Intent intent = new Intent(context, OfflineNotificationPublisher.class);

                    intent.putExtra("link", offlineNotiObject.getLink());
                    intent.putExtra("desc", offlineNotiObject.getDescription());
                    intent.putExtra("title", offlineNotiObject.getTitle());
                    intent.putExtra("image", offlineNotiObject.getImage());
                    intent.putExtra("type", offlineNotiObject.getType());
                    intent.putExtra("name", offlineNotiObject.getName());
                    intent.putExtra("notiTypeId", offlineNotiObject.getNotiTypeId());
                    intent.putExtra("notiTypeId", offlineNotiObject.getNotiTypeId());
                    // Buttons are attached only when the entry has at least one, so onReceive sees
                    // a null list otherwise.
                    if (offlineNotiObject.getButtons() != null && offlineNotiObject.getButtons().size() != 0) {
                      intent.putExtra("notificationsButtons", offlineNotiObject.getButtons());
                    }
                    // d stays null when the entry has no time or its text does not match
                    // dateFormat, and then no alarm is set.
                    Date d = null;
                    if (offlineNotiObject.getDateTime() != null) {
                      try {
                        d = dateFormat.parse(offlineNotiObject.getDateTime());
                      } catch (ParseException e) {
                        e.printStackTrace();
                      }
                    }

                    // Every alarm built in this class uses this component and request code 600,
                    // and extras take no part in PendingIntent matching, so this matches any alarm
                    // armed earlier and the cancel below drops it before the new time is set.
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(
                                    context, 600, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    if (alarmManager != null) {
                      alarmManager.cancel(pendingIntent);
                      if (d != null) {
                        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a time
                        // already in the past fires soon after it is set.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, d.getTime(), pendingIntent);
                      }
                    }
                  } catch (androidx.core.net.ParseException e) {
                    e.printStackTrace();
                  }
                }
              }

              @Override
              public void onFailure(
                  Call<OfflineNotificationObject> call, Throwable t) {
                // Clearing both keys makes the next broadcast find no list and a position of -1,
                // so it tries the fetch again.
                offlinePrefs.edit().clear().apply();
                prefs.edit().remove("next_notification_index").apply();
                // Reports the failure with the resolved network error text, the call name and the
                // request parameters.
                PayuHashGenerator.Companion.sendErrorFeedback(context,
                    new APIError(
                        900, ResponseResolver.resolveNetworkError(t)),
                    "GetNotification_offline", params.toString());
              }
            });
  }

  // Schedules the next stored notification, or fetches a new list when none is left
  private void showNextNotification(Context context) {
    Gson gson = new Gson();
    // When nothing is stored, the default is Gson's "[]" for an empty list, so list is empty and
    // the else branch fetches.
    String json = offlinePrefs.getString("offline_data", gson.toJson(new ArrayList<OfflineNotificationObject>()));
    Type type = new TypeToken<ArrayList<OfflineNotification>>() {}.getType();
    ArrayList<OfflineNotification> list = gson.fromJson(json, type);

    // Position 0 and the default -1 both fall to the fetch branch. Example: a stored list of 3
    // with position 1 arms entry 1 and saves 2; the next broadcast arms entry 2 and saves 3; the
    // one after finds 3 not below 3 and fetches.
    if (nextIndex > 0 && nextIndex < list.size()) {
      Logger.logError("lll helloNotiLearn1199", "hello");
      try {
        OfflineNotification offlineNotiObject = list.get(nextIndex);
        Intent intent = new Intent(context, OfflineNotificationPublisher.class);

        Logger.logError("notiTypeId11", String.valueOf(offlineNotiObject.getNotiTypeId()));
        Logger.logError("notiofflineNotiObject11", String.valueOf(offlineNotiObject));
        intent.putExtra("link", offlineNotiObject.getLink());
        intent.putExtra("desc", offlineNotiObject.getDescription());
        intent.putExtra("title", offlineNotiObject.getTitle());
        intent.putExtra("image", offlineNotiObject.getImage());
        intent.putExtra("type", offlineNotiObject.getType());
        intent.putExtra("name", offlineNotiObject.getName());
        intent.putExtra("notiTypeId", offlineNotiObject.getNotiTypeId());
        if (offlineNotiObject.getButtons() != null && offlineNotiObject.getButtons().size() != 0) {
          intent.putExtra("notificationsButtons", offlineNotiObject.getButtons());
        }
        Date date =null;
        if(offlineNotiObject.getDateTime()!=null) {
          // A ParseException here is caught below, so no alarm is set for this entry.
          date = dateFormat.parse(offlineNotiObject.getDateTime());
        }
        // Same request code and component as in fetchOfflineNotifications, so this replaces
        // whichever alarm is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 600, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
          am.cancel(pendingIntent);
          if(date!=null) {
            am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
          }
        }

        Logger.logError("llll  setnext","publisher" + offlineNotiObject.getDateTime()+"___" + offlineNotiObject.getTitle());
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The position advances even when scheduling threw, so an entry with an unreadable time is
      // passed over rather than tried again.
      prefs.edit().putInt("next_notification_index", nextIndex+1).apply();

    } else {
      Logger.logError("llll  apiCallForOfflineNotifications","publisher");
      // The fetch schedules entry 0 itself and sets the position on success; nothing is saved
      // here.
      fetchOfflineNotifications(context);
    }
  }

  @Override
  public void onReceive(final Context context, Intent intent) {
    // Prefs are opened on every broadcast because the fields start null and the fetch callbacks
    // that run later read them.
    offlinePrefs = context.getSharedPreferences("offline_notifications", Context.MODE_PRIVATE);
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Read before the extras check, though only showNextNotification at the end uses it.
    nextIndex = prefs.getInt("next_notification_index", -1);

    Bundle b = intent.getExtras();
    // A broadcast without extras returns before showNextNotification, so it neither shows anything
    // nor arms the next alarm.
    if (b == null) {
      return;
    }
    // Notifications below are posted to channel "6432", so the channel is created first when
    // isChannelEnabled reports it is not enabled.
    if (!PayuHashGenerator.Companion.isChannelEnabled(context, "6432")) {
      PayuHashGenerator.Companion.createNotificationChannel(context);
    }

    // Missing extras default to "", so the text and type checks below see empty strings instead of
    // null.
    final String link = b.getString("link", "");
    final String title = b.getString("title", "");
    final String description = b.getString("desc", "");
    final String type = b.getString("type", "");
    final String image = b.getString("image", "");
    final String name = b.getString("name", "");
    String notiTypeId = b.getString("notiTypeId", "");

    // The parcelable list put by the scheduling methods; null when the entry had no buttons.
    ArrayList<OfflineNotiButtons> buttonList = b.getParcelableArrayList("notificationsButtons");
    if (buttonList != null) {
      if (buttonList.size() != 0) {
        // isEmpty is also true for null, so each stored text or link becomes either "" or the
        // server value, never null.
        button1Text = TextUtils.isEmpty(buttonList.get(0).getText()) ? "" : buttonList.get(0).getText();
        button1Link = TextUtils.isEmpty(buttonList.get(0).getLink()) ? "" : buttonList.get(0).getLink();
      }
      if (buttonList.size() > 1) {
          button2Text = TextUtils.isEmpty(buttonList.get(1).getText()) ? "" : buttonList.get(1).getText();
          button2Link = TextUtils.isEmpty(buttonList.get(1).getLink()) ? "" : buttonList.get(1).getLink();
      }
      if (buttonList.size() > 2) {
          button3Text = TextUtils.isEmpty(buttonList.get(2).getText()) ? "" : buttonList.get(2).getText();
          button3Link = TextUtils.isEmpty(buttonList.get(2).getLink()) ? "" : buttonList.get(2).getLink();
        }
      }

    Logger.logError("llll", "__next indexPublisher" + nextIndex);

    final UserDataRepository userRepo = new UserDataRepository(context);
    final CommonParams params =
        new CommonParams.Builder()
            .add("token", userRepo.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("notifHeading", title)
            .add("notifDesc", description)
            .add("notifType", !TextUtils.isEmpty(notiTypeId) ? Integer.parseInt(notiTypeId) :0)
            .build();
    // Reports that this notification was delivered; the notification is shown below without
    // waiting for the reply.
    RestClient.getNewApiInterface()
        .saveNotificationSent_Offline(params.getMap())
        .enqueue(
            new Callback<StatusMessage>() {

              @Override
              public void onResponse(
                  Call<StatusMessage> call, Response<StatusMessage> response) {
                // The analytics event is logged for every server response, successful or not; only
                // unsuccessful ones are also sent as error feedback.
                FirebaseAnalytics.getInstance(context).logEvent("notif_off_sent", null);
                if (!response.isSuccessful()) {
                  PayuHashGenerator.Companion.sendErrorFeedback(context,
                      ErrorUtils.parseError(response),
                      "SaveNotificationSent_Offline", params.toString());
                }
              }

              @Override
              public void onFailure(
                  Call<StatusMessage> call, Throwable t) {
                PayuHashGenerator.Companion.sendErrorFeedback(context,
                    new APIError(
                        900, ResponseResolver.resolveNetworkError(t)),
                    "SaveNotificationSent_Offline", params.toString());
              }
            });

    // Any image text containing "http" goes to the download task, which posts the notification
    // itself once the download ends; showNextNotification still runs right away at the end of this
    // method.
    if (!TextUtils.isEmpty(image) && (image.contains("https") || image.contains("http"))) {
      new NotificationImageTask(context, buttonList, title, description, link, type, image, name, notiTypeId).execute();
    } else {
      // A random id serves as both the notification id and the base of the PendingIntent request
      // codes, so a new notification does not replace an earlier one.
      int notificationId = new Random().nextInt();

      final Calendar c = Calendar.getInstance();
      c.setTimeInMillis(System.currentTimeMillis());
      final String receivedTime = dateFormat.format(c.getTime());
      // b is changed in place, and putExtras copies its entries at the time of the call, so
      // openAppIntent gets ReceivedDateTime but not the button links and id added after it, while
      // the three button intents copy them all.
      b.putString("ReceivedDateTime",receivedTime);

      Intent openAppIntent = new Intent(context, OfflineNotificationReceiverActivity.class);
      openAppIntent.putExtras(b);
      b.putString("notification_button_link_1", button1Link);
      b.putInt("notification_id", notificationId);
      b.putString("notification_button_link_2", button2Link);
      b.putInt("notification_id", notificationId);
      b.putString("notification_button_link_3", button3Link);
      b.putInt("notification_id", notificationId);

      PendingIntent pendingIntent;
      // FLAG_IMMUTABLE exists from API 23, so older versions get only the update flag.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        pendingIntent =
            PendingIntent.getActivity(
                context,
                notificationId,
                openAppIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
        pendingIntent =
            PendingIntent.getActivity(
                context, notificationId, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      }
      // The three button intents have the same component and action, and each carries only its
      // own button link. pendingIntent1 to pendingIntent3 use their own request codes, so the
      // three stay separate PendingIntents.
      Intent intent1 = new Intent(context, OfflineNotificationReceiverActivity.class);
      intent1.setAction("notification_action_button");
      intent1.putExtras(b);
      intent1.removeExtra("notification_button_link_2");
      intent1.removeExtra("notification_button_link_3");
      Intent intent2 = new Intent(context, OfflineNotificationReceiverActivity.class);
      intent2.setAction("notification_action_button");
      intent2.putExtras(b);
      intent2.removeExtra("notification_button_link_1");
      intent2.removeExtra("notification_button_link_3");
      Intent intent3 = new Intent(context, OfflineNotificationReceiverActivity.class);
      intent3.setAction("notification_action_button");
      intent3.putExtras(b);
      intent3.removeExtra("notification_button_link_1");
      intent3.removeExtra("notification_button_link_2");

      PendingIntent pendingIntent1;
      PendingIntent pendingIntent2;
      PendingIntent pendingIntent3;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Example: a notificationId of 41 gives request code 41 for the content intent and 42, 43
        // and 44 for the buttons; near Integer.MAX_VALUE the sums wrap to negative values but stay
        // distinct.
        pendingIntent1 = PendingIntent.getActivity(context, notificationId + 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent2 = PendingIntent.getActivity(context, notificationId + 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent3 = PendingIntent.getActivity(context, notificationId + 3, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
        // Before API 23 each button PendingIntent is also one-shot, so it can be used once.
        pendingIntent1 = PendingIntent.getActivity(context, notificationId + 1, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent2 = PendingIntent.getActivity(context, notificationId + 2, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent3 = PendingIntent.getActivity(context, notificationId + 3, intent3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
      }
      Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder mBuilder =
          new NotificationCompat.Builder(context, "6432")
                  .setSmallIcon(R.drawable.ic_valmerix_notification)
                  .setContentTitle(title)
                  .setContentText(description)
                  .setAutoCancel(true)
                  .setSound(soundUri)
                  .setContentIntent(pendingIntent);
      // Each action is added only when its text is non-empty, keeping button order.
      if (!TextUtils.isEmpty(button1Text)) {
        mBuilder.addAction(0, button1Text, pendingIntent1);
      }
      if (!TextUtils.isEmpty(button2Text)) {
        mBuilder.addAction(0, button2Text, pendingIntent2);
      }
      if (!TextUtils.isEmpty(button3Text)) {
        mBuilder.addAction(0, button3Text, pendingIntent3);
      }

      // The large icon depends on type: "1" is split by link, "2" to "6" each have their own icon,
      // and any other or empty type gets the default icon.
      if (!TextUtils.isEmpty(type)) {
        switch (type) {
          case "1":
            // Video or document
            if (link.contains("_t") || link.contains("_p")) {
              // A link containing "_t" or "_p" anywhere, as in "a_p9", gets the document icon; a
              // link with neither gets the video icon.
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.document_noti));
            } else {
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_noti));
            }
            break;
          case "2":
            // Test
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.test_noti));
            break;
          case "3":
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.search_noti));
            break;
          case "4":
            // Group
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.group_noti));
            break;
          case "5":
            // Course
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.course_noti));
            break;
          case "6":
            // Questions
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.question_noti));
            break;
          default:
            //Default image
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new));
            break;
        }
      } else {
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new));
      }

      // BigTextStyle shows the full description when the notification is expanded, where
      // setContentText alone shows a single line.
      NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
      bigTextStyle.setBigContentTitle(title);
      bigTextStyle.bigText(description);
      mBuilder.setStyle(bigTextStyle);

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        try {
          Logger.logError("noticancel11", "hello");
          // Cancel runs before notify for the same random id; the display event is logged only if
          // notify returns without an exception.
          notificationManager.cancel(notificationId);
          notificationManager.notify(notificationId, mBuilder.build());
          FirebaseAnalytics analyticsInstance = FirebaseAnalytics.getInstance(context);
          Bundle mainData = new Bundle();
          mainData.putString("Notification_Name", name);
          analyticsInstance.logEvent("App_Notification_Displayed", mainData);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // Runs after either branch, including the one still downloading its image, so the next alarm
    // is armed whatever happens to this notification.
    showNextNotification(context);
  }

  /**
   * Non-static inner class, so onPostExecute reads the outer button fields and dateFormat as they
   * stand when the download finishes.
   */
  private class NotificationImageTask extends AsyncTask<Void, Void, Bitmap> {
    String title;
    String description;
    String type;
    String link;
    String imageUrl;
    Context context;
    String name;
    String notiTypeId;
    /**
     * Passed on so the rebuilt extras carry the button list again.
     */
    ArrayList<OfflineNotiButtons> buttons;

    NotificationImageTask(
        Context context, ArrayList<OfflineNotiButtons>  buttonList,
        String title,
        String description,
        String link,
        String type,
        String imageUrl,
        String name,
        String notiTypeId) {
      this.context = context;
      this.title = title;
      this.description = description;
      this.link = link;
      this.type = type;
      this.imageUrl = imageUrl;
      this.name = name;
      this.notiTypeId = notiTypeId;
      this.buttons = buttonList;
    }

    /**
     * Runs on a background thread; returns null on any IOException or when the bytes cannot be
     * decoded, and onPostExecute then falls back to a type icon.
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
      HttpURLConnection connection = null;
      InputStream input = null;
      try {
          // instrument wraps the connection so that Firebase Performance records the request.
          connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(imageUrl).openConnection());
          connection.setDoInput(true);
          connection.connect();
          input = connection.getInputStream();
          return BitmapFactory.decodeStream(input);

      } catch (IOException e) {
        e.printStackTrace();
        return null;
      } finally {
        // The stream is closed and the connection dropped in every outcome, after decodeStream has
        // read the image.
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (connection != null) {
          connection.disconnect();
        }
      }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      super.onPostExecute(result);

      int notificationId = new Random().nextInt();

      // The extras are rebuilt from the fields, because the original Bundle from onReceive is not
      // passed in.
      Bundle b = new Bundle();
      b.putString("link", link);
      b.putString("type", type);
      b.putString("title", title);
      b.putString("desc", description);
      b.putString("image", imageUrl);
      b.putString("name", name);
      b.putString("notiTypeId", notiTypeId);

        if (buttons != null && buttons.size() != 0) {
            b.putParcelableArrayList("notificationsButtons", buttons);
        }

        final Calendar c = Calendar.getInstance();
      c.setTimeInMillis(System.currentTimeMillis());
      String receivedTime = dateFormat.format(c.getTime());
      b.putString("ReceivedDateTime", receivedTime);

        // Unlike the onReceive branch, a link and notification_id are put only when the matching
        // button text is non-empty.
        if (!TextUtils.isEmpty(button1Text)) {
            b.putString("notification_button_link_1", button1Link);
            b.putInt("notification_id", notificationId);
        }
        if (!TextUtils.isEmpty(button2Text)) {
            b.putString("notification_button_link_2", button2Link);
            b.putInt("notification_id", notificationId);
        }
        if (!TextUtils.isEmpty(button3Text)) {
            b.putString("notification_button_link_3", button3Link);
            b.putInt("notification_id", notificationId);
        }

      Intent openAppIntent = new Intent(context, OfflineNotificationReceiverActivity.class);
      // Here openAppIntent copies b after the button links are added, so the content intent
      // carries them too.
      openAppIntent.putExtras(b);
      // In this method pendingIntent1 is the content intent, and pendingIntent2 to pendingIntent4
      // belong to buttons 1 to 3, with request codes notificationId plus 1 to 3.
      PendingIntent pendingIntent1;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        pendingIntent1 =
            PendingIntent.getActivity(
                context,
                notificationId,
                openAppIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
        pendingIntent1 =
            PendingIntent.getActivity(
                context, notificationId, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      }
      Intent intent1 = new Intent(context, OfflineNotificationReceiverActivity.class);
      intent1.setAction("notification_action_button");
      intent1.putExtras(b);
      intent1.removeExtra("notification_button_link_2");
      intent1.removeExtra("notification_button_link_3");
      Intent intent2 = new Intent(context, OfflineNotificationReceiverActivity.class);
      intent2.setAction("notification_action_button");
      intent2.putExtras(b);
      intent2.removeExtra("notification_button_link_1");
      intent2.removeExtra("notification_button_link_3");
      Intent intent3 = new Intent(context, OfflineNotificationReceiverActivity.class);
      intent3.setAction("notification_action_button");
      intent3.putExtras(b);
      intent3.removeExtra("notification_button_link_1");
      intent3.removeExtra("notification_button_link_2");

      PendingIntent pendingIntent2;
      PendingIntent pendingIntent3;
      PendingIntent pendingIntent4;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        pendingIntent2 = PendingIntent.getActivity(context, notificationId + 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent3 = PendingIntent.getActivity(context, notificationId + 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent4 = PendingIntent.getActivity(context, notificationId + 3, intent3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
        pendingIntent2 = PendingIntent.getActivity(context, notificationId + 1, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent3 = PendingIntent.getActivity(context, notificationId + 2, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent4 = PendingIntent.getActivity(context, notificationId + 3, intent3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
      }

      Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder mBuilder =
              new NotificationCompat.Builder(context, "6432")
                      .setSmallIcon(R.drawable.ic_valmerix_notification)
                      .setContentTitle(title)
                      .setContentText(description)
                      .setAutoCancel(true)
                      .setSound(soundUri)
                      .setContentIntent(pendingIntent1);
      if (!TextUtils.isEmpty(button1Text))
        mBuilder.addAction(0, button1Text, pendingIntent2);
      if (!TextUtils.isEmpty(button2Text))
        mBuilder.addAction(0, button2Text, pendingIntent3);
      if (!TextUtils.isEmpty(button3Text))
        mBuilder.addAction(0, button3Text, pendingIntent4);

      // A downloaded bitmap takes precedence; the type switch runs only when the download returned
      // null.
      if (result != null) {
        mBuilder.setLargeIcon(result);
      } else {
        if (!TextUtils.isEmpty(type)) {
          switch (type) {
            case "1":
              // Video or document
              if (link.contains("_t") || link.contains("_p")) {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.document_noti));
              } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_noti));
              }
              break;
            case "2":
              // Test
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.test_noti));
              break;
            case "3":
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.search_noti));
              break;
            case "4":
              // Group
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.group_noti));
              break;
            case "5":
              // Course
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.course_noti));
              break;
            case "6":
              // Questions
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.question_noti));
              break;
            default:
              //Default image
              mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new));
              break;
          }
        } else {
          mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new));
        }
      }

      NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
      bigTextStyle.setBigContentTitle(title);
      bigTextStyle.bigText(description);
      mBuilder.setStyle(bigTextStyle);

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        try {
          Logger.logError("noticancel", "hello");
          // As in onReceive, cancel precedes notify for the same random id, and the display event
          // is logged only after notify succeeds.
          notificationManager.cancel(notificationId);
          notificationManager.notify(notificationId, mBuilder.build());
          FirebaseAnalytics analyticsInstance = FirebaseAnalytics.getInstance(context);
          Bundle mainData = new Bundle();
          mainData.putString("Notification_Name", name);
          analyticsInstance.logEvent("App_Notification_Displayed", mainData);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
