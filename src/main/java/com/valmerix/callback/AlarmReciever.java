/*
 * Turns a scheduled broadcast into a study-progress notification. onReceive stores the context and
 * default preferences in fields, createChannelAndNotify registers the channel on Android O and
 * later, and sendStudyReminder reads the accumulated study duration and the viewed test, video and
 * doc sets. A case id kept in preferences moves among 0, 1, 3 and 4 across deliveries. It chooses
 * between a short goal-met message, a detailed summary, two missed-goal messages, or no
 * notification. The sets and duration are cleared whenever a decision is reached, except on a miss
 * at case 4, when they keep accumulating.
 */
package com.valmerix.callback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valmerix.R;
import com.valmerix.activity.StudyActivity;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;

import java.util.HashSet;

public class AlarmReciever extends BroadcastReceiver {
    /**
     * Assigned in onReceive before any other method runs; the methods below read these fields
     * instead of taking parameters.
     */
    Context context;
    SharedPreferences prefs, streakPrefs;

    /**
     * Creates the channel that the notification in sendStudyReminder posts to, under the same id;
     * creating a channel whose id already exists does not add a second one, so this can run on
     * every broadcast.
     */
    private void createChannelAndNotify() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "channel_edu";
            String description = "study_rogress";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("study_progress_channel_id_01", name, importance);
            mChannel.setDescription(description);
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        sendStudyReminder();

    }

    void sendStudyReminder() {
        // Cleared at the start of every delivery, before any branch or early return.
        prefs.edit().putBoolean("study_progress_alarm_set", false).apply();
        int caseid = prefs.getInt("study_progress_Case_id", 0);
        long durationInSec = prefs.getLong("study_duration", 0);
        // Whole minutes, counted only above 60 seconds: 600 s gives 10 and meets the goal, 599 s
        // gives 9, and exactly 60 s gives 0.
        long studyDurationInMinutes = (durationInSec > 60) ? (durationInSec / 60) : 0;
        DebugLog.logError("www", prefs.getString("learningTime", "") + "learntime=" + studyDurationInMinutes + "case=" + caseid);
        String title = "Never miss a goal twice!", bodyText = "Studies missing out on a habit once is alright but never miss it twice to build healthy habits. Bet you can complete your 10 minutes goal today?";

        // Only a miss at case 4 skips everything below: no notification and no reset, so the
        // duration and sets keep growing until a later run meets the goal.
        if (studyDurationInMinutes >= 10 || caseid != 4) {
            prefs.edit().putBoolean("study_progress_should_show", true).apply();

            if (studyDurationInMinutes >= 10) {
                prefs.edit().putBoolean("study_progress_have_hit_one_streak", true).apply();
                String testListText = "";
                String videoListText = "";
                String docListText = "";
                int testCount = prefs.getStringSet("viewed_test_list", new HashSet<String>()).size();
                int videoCount = prefs.getStringSet("viewed_video_list", new HashSet<String>()).size();
                int docCount = prefs.getStringSet("viewed_doc_list", new HashSet<String>()).size();
                DebugLog.logError("www", testCount + "testlist=" + videoCount);
                // A zero count yields an empty fragment, so 2 docs, 0 videos and 3 tests read
                // "viewing 2 docs plus attempting 3 tests." in the case 1 message.
                testListText = (testCount > 0) ? "plus attempting " + testCount + " tests." : "";
                videoListText = (videoCount > 0) ? "& " + videoCount + " videos " : "";
                docListText = (docCount > 0) ? "" + docCount + " docs " : "";
                // Meeting the goal on consecutive runs alternates the case id: case 1 shows the
                // detailed summary and resets to 0, and any other case shows the short message and
                // sets 1.
                switch (caseid) {
                    case 1: {
                        bodyText = "You achieved your 10 minutes study goal yesterday while viewing " + docListText + videoListText + testListText + " Bet you can do it again today?";
                        prefs.edit().putInt("study_progress_Case_id", 0).apply();
                        title = "Learning goal achieved for yesterday! ";
                        break;
                    }
                    default: {
                        prefs.edit().putInt("study_progress_Case_id", 1).apply();
                        bodyText = "You achieved your 10 minute learning goal yesterday. Can you do it again today?";
                        title = "You did it! \uD83C\uDFAF";
                        break;
                    }
                }
            } else {
                // A miss notifies only if the goal has been met at least once before. Otherwise it
                // resets the lists and duration and returns, but should_show stays true.
                if (prefs.getBoolean("study_progress_have_hit_one_streak", false)) {
                    // After a streak, a miss at any case other than 3 (and, given the check above,
                    // other than 4) sets 3 and posts the default "Never miss a goal twice!" text;
                    // a further miss at 3 sets 4, clears should_show and posts the greeting
                    // message.
                    switch (caseid) {
                        case 3: {
                            prefs.edit().putInt("study_progress_Case_id", 4).apply();
                            prefs.edit().putBoolean("study_progress_should_show", false).apply();
                            title = AppUtils.Companion.getGreetingName(context) + " were you busy yesterday? ";
                            bodyText = "You missed your 10 minutes goal yesterday. But don't worry, study for " + prefs.getString("catName", "") + " exam for 10 minutes today to get back into the learning groove!";
                            break;
                        }
                        default: {
                            // Title and body keep their initial values, and the notification below
                            // uses them.
                            prefs.edit().putInt("study_progress_Case_id", 3).apply();
                            break;
                        }
                    }
                } else {
                    prefs.edit().putStringSet("viewed_doc_list", new HashSet<String>()).apply();
                    prefs.edit().putStringSet("viewed_video_list", new HashSet<String>()).apply();
                    prefs.edit().putStringSet("viewed_test_list", new HashSet<String>()).apply();
                    prefs.edit().putLong("study_duration", 0).apply();
                    return;
                }
            }
            // The viewed lists and duration are reset here when a notification is about to be
            // posted.
            prefs.edit().putStringSet("viewed_doc_list", new HashSet<String>()).apply();
            prefs.edit().putStringSet("viewed_video_list", new HashSet<String>()).apply();
            prefs.edit().putStringSet("viewed_test_list", new HashSet<String>()).apply();
            prefs.edit().putLong("study_duration", 0).apply();
            Intent intent;
            PendingIntent contentIntent;
            intent = new Intent(context, StudyActivity.class);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder;
            // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
            contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "study_progress_channel_id_01")
                    .setSmallIcon(R.drawable.ic_valmerix_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_new))
                    .setContentTitle(title)
                    .setContentText(bodyText)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // The fixed id 10 makes each reminder replace the previous one rather than stack
            // beside it.
            notificationManager.notify(10, builder.build());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logError("www", "alram reciever recieved");
        this.context = context;
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        streakPrefs = context.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
        createChannelAndNotify();
    }
}
