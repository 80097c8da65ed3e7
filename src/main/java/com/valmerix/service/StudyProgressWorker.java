/*
 * A WorkManager worker that posts a daily study-progress notification on each run. It uses the
 * streak duration from "pref_streak_cache" and a case id kept in the default preferences. The case
 * id works as a small state machine. When the streak is 10 or more, the case alternates between 0
 * and 1 and a congratulation message is shown. When the streak is shorter, the case moves to 3 and
 * then to 4, and at 4 the worker stops posting. Each posted notification clears the viewed-content
 * lists and replaces the previous one under id 10.
 */
package com.valmerix.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valmerix.R;
import com.valmerix.activity.StudyActivity;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;

import java.util.HashSet;

public class StudyProgressWorker extends Worker {
    /**
     * defaultPrefs holds the case id, the viewed-content sets, "learningTime" and "catName".
     * streakPrefs holds the streak duration used to make the decision.
     */
    Context appContext;
    SharedPreferences defaultPrefs;
    SharedPreferences streakPrefs;

    public StudyProgressWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        appContext=context;
        defaultPrefs=PreferenceManager.getDefaultSharedPreferences(appContext);
        streakPrefs=appContext.getSharedPreferences("pref_streak_cache",Context.MODE_PRIVATE);
        Logger.logError("wwwww","study progress worker constructr called");
    }

    /**
     * On API 26 and above this creates the channel before any post. Calling
     * createNotificationChannel again with an existing id does not reset the channel's importance.
     * The id must match the one used in showProgressNotification.
     */
    private void ensureChannel() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "channel_edu";
            String Description = "study_rogress";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("study_progress_channel_id_01", name, importance);
            mChannel.setDescription(Description);
            NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        showProgressNotification();
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.logError("wwwww","doing work");
        ensureChannel();
        Logger.logError("wwwww"," work result " + ListenableWorker.Result.success().getOutputData().toString() + "___" +
            defaultPrefs.getLong("streak_duration", 0L));
        return ListenableWorker.Result.success();
    }

    void showProgressNotification(){
        int lastStudyCase=defaultPrefs.getInt("study_progress_Case_id",0);
        long lastStudyTime=streakPrefs.getLong("streak_duration",0);
        Logger.logError("www",defaultPrefs.getString("learningTime","")+
            "learntime="+lastStudyTime);

        // Case 4 with a short streak is the resting state: the worker returns before touching any
        // preference. A streak of 10 or more later moves it to case 1 through the final else
        // branch.
        if(lastStudyTime<10 && lastStudyCase==4){
            return;}

        // This is set true before any branching. Only the step from case 3 to case 4 sets it back
        // to false, and the early return for an empty "learningTime" below leaves it true.
        defaultPrefs.edit().putBoolean("study_progress_should_show",true).apply();
        String message="Studies missing out on a habit once is alright but never miss it twice to build healthy habits. Bet you can complete your 10 minutes goal today?";
        String title="Never miss a goal twice!";
        if(lastStudyTime>=10) {
            // A missing set counts as zero.
            int testViewedCount = defaultPrefs.getStringSet("viewed_test_list",new HashSet<>()).size();
            int videoViewedCount = defaultPrefs.getStringSet("viewed_video_list", new HashSet<>()).size();
            int docViewedCount= defaultPrefs.getStringSet("viewed_doc_list", new HashSet<>()).size();

            // Each fragment is empty when its count is zero. For example, 2 docs, 0 videos and 3
            // tests give "…while viewing 2 docs plus attempting 3 tests. Bet you can do it again
            // today?".
            String postTestViewedText=testViewedCount>0?"plus attempting " + testViewedCount + " tests.":"";
            String postVideosViewedText=videoViewedCount>0?"& " + videoViewedCount + " videos ":"";
            String postDocsViewedText=docViewedCount>0?docViewedCount + " docs ":"";

            // Case 0 goes to 1 with the short message, case 1 goes to 0 with the per-content
            // counts, and cases 2, 3 and 4 go to 1.
            if(lastStudyCase==0){
                message="You achieved your 10 minute learning goal yesterday. Can you do it again today?";
                defaultPrefs.edit().putInt("study_progress_Case_id", 1).apply();
                title ="You did it! \uD83C\uDFAF";
            }else if(lastStudyCase==1) {
                message = "You achieved your 10 minutes study goal yesterday while viewing " +
                    postDocsViewedText+postVideosViewedText+postTestViewedText+" Bet you can do it again today?";
                defaultPrefs.edit().putInt("study_progress_Case_id", 0).apply();
                title = "Learning goal achieved for yesterday! ";
            }else{
                defaultPrefs.edit().putInt("study_progress_Case_id", 1).apply();
                message = "You achieved your 10 minute learning goal yesterday. Can you do it again today?";
                title ="You did it! \uD83C\uDFAF";
            };
        }else{
            // If "learningTime" is empty, the worker stops here with no notification, and the case
            // id and viewed sets stay as they were.
            if(TextUtils.isEmpty(defaultPrefs.getString("learningTime", ""))){
                return;
            }
            // Cases 2, 0 and 1 move to 3 and keep the default "Never miss a goal twice!" text.
            // Case 3 moves to 4 with the greeting message. For example, a short streak starting at
            // case 0 posts the default text, then the greeting, and then nothing more.
            if(lastStudyCase==2){
                defaultPrefs.edit().putInt("study_progress_Case_id", 3).apply();
            }else if(lastStudyCase==3 ){
                defaultPrefs.edit().putInt("study_progress_Case_id", 4).apply();
                defaultPrefs.edit().putBoolean("study_progress_should_show",false).apply();
                title =PayuHashGenerator.Companion.getGreeting(appContext)+"were you busy yesterday? ";
                message = "You missed your 10 minutes goal yesterday. But don't worry, study for " +
                    defaultPrefs.getString("catName", "")+" exam for 10 minutes today to get back into the learning groove!";
            }else{
                defaultPrefs.edit().putInt("study_progress_Case_id", 3).apply();}
        }
        // The sets are emptied on every post, so the next counts cover only the time since this
        // notification.
        defaultPrefs.edit().putStringSet("viewed_doc_list",new HashSet<String>()).apply();
        defaultPrefs.edit().putStringSet("viewed_video_list",new HashSet<String>()).apply();
        defaultPrefs.edit().putStringSet("viewed_test_list",new HashSet<String>()).apply();

        Intent intentParent=new Intent(getApplicationContext(), StudyActivity.class);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),1,intentParent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        String notificationChannelId = "study_progress_channel_id_01";

        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(getApplicationContext(), notificationChannelId)
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.notification_large_new))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(0);

        // The fixed id 10 makes each run's notification replace the one before it.
        NotificationManagerCompat.from(getApplicationContext()).notify(10,builder.build());
    }
}
