/*
 * Handles taps and dismissals from the app's push notifications, then usually finishes itself.
 * When the launch intent has extras, onCreate first cancels the notification with id 6432. If a
 * TIMER_NOT extra is present, it also stops NotificationService and sets the IS_RUNNING flag. It
 * then passes the same intent to handleNotificationIntent, which reads the notification_string
 * extra as a JSON map of strings. That method reports the click to the server, cancels the
 * notification named by the notification_id extra, and picks a screen from the intent action and
 * the NotificationTypeValue field. Each Firebase event logged on the way carries the
 * NotificationName in its parameters.
 */
package com.valmerix.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.NotificationService;
import com.valmerix.sharedpref.EncryptedPrefs;
import com.valmerix.ui.activities.MyPurchasesActivityK;
import com.valmerix.ui.activities.NewCompProfileActivity;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screens chosen here are started with FLAG_ACTIVITY_NEW_TASK, and the activity calls finish()
 * after starting them, so it only stays open on paths that make no decision.
 */
public class NotificationRecieverActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used there to cancel notification 6432. handleNotificationIntent fetches
     * its own local NotificationManager instead of reading this field.
     */
    NotificationManager notificationManager;
    /**
     * Default shared preferences, used in onCreate only to store IS_RUNNING on releases below
     * Android M.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Runs the whole flow for one intent. Nothing happens, and finish() is not called here, when
     * the action is empty, the extras are missing or notification_string is empty. The action
     * selects the branch: notification_action_button launches a button link,
     * notification_action_content opens a screen by type, and notification_action_delete records
     * the dismissal. Only the button and content actions post the click to the server.
     */
    private void handleNotificationIntent(Intent intent) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (intent == null ||
                TextUtils.isEmpty(intent.getAction()) ||
                intent.getExtras() == null)
            return;

        // Missing link extras default to empty strings, which the button branch treats as absent.
        String buttonLink1 = intent.getExtras().getString("notification_button_link_1", "");
        String buttonLink2 = intent.getExtras().getString("notification_button_link_2", "");
        String buttonLink3 = intent.getExtras().getString("notification_button_link_3", "");
        Log.d("TAG","toBe1calledOnNotificationsClick: ///"+buttonLink1);
        // JSON text whose keys, such as NotificationName, NotificationTypeValue, ContentGuid and
        // url, drive everything below.
        String toBeCalledOnNotificationsClick = intent.getExtras().getString("notification_string", "");

        if(!TextUtils.isEmpty(toBeCalledOnNotificationsClick)) {
            // Parsed into a raw Map, so values are read back with String casts. A JSON literal
            // null gives a null map, which skips all type-based routing but still lets the button
            // branch run. Malformed JSON makes Gson throw, and that exception is not caught here.
            Map notifi = new Gson().fromJson(toBeCalledOnNotificationsClick, new TypeToken<Map<String,String>>(){}.getType());

            String notificationName = "";
            if(notifi!=null){
                // Stays null when the key is absent. The same value goes into every analytics
                // event and into the server report as notificationTypeName.
                notificationName = (String) notifi.get("NotificationName");
            }
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString("Notification_Name", notificationName);


            Intent callingActivityIntent = null;
            if (intent.getAction().equalsIgnoreCase("notification_action_button")) {
                Logger.logError("NotibuttonClick", "buttonClick");
                // Links are tried in the order 1, 2, 3, and each non-empty one replaces the
                // previous intent, so the last non-empty link is the one launched. Every non-empty
                // link still logs its own event. A link that resolves to no intent finishes the
                // activity at once, before the notification is cancelled or the click is reported.
                if (!TextUtils.isEmpty(buttonLink1)) {
                    mFirebaseAnalytics.logEvent("Notif_fb1_btn_click", analyticsParams);
                    Log.d("TAG","toBe1calledOnNotificationsClick: ----");
                    callingActivityIntent = AppUtils.Companion.getIntentFromUri(Uri.parse(buttonLink1), NotificationRecieverActivity.this);
                    if (callingActivityIntent != null) {

                    } else {
                        finish();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(buttonLink2)) {
                    mFirebaseAnalytics.logEvent("Notif_fb2_btn_click", analyticsParams);
                    callingActivityIntent = AppUtils.Companion.getIntentFromUri(Uri.parse(buttonLink2), NotificationRecieverActivity.this);
                    if (callingActivityIntent != null) {

                    } else {
                        finish();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(buttonLink3)) {
                    mFirebaseAnalytics.logEvent("Notif_fb4_btn_click", analyticsParams);
                    callingActivityIntent = AppUtils.Companion.getIntentFromUri(Uri.parse(buttonLink3), NotificationRecieverActivity.this);
                    if (callingActivityIntent != null) {

                    } else {
                        finish();
                        return;
                    }
                }

                if (callingActivityIntent != null) {
                    // NEW_TASK is needed because the intent is started from this short-lived
                    // activity. finish() does not return, so the method goes on to cancel the
                    // notification and, when a map was parsed, to post the click report.
                    callingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callingActivityIntent);
                    finish();
                }
                // Falls back to id 0 when the extra is missing. The same id is cancelled again
                // further down when a map was parsed.
                int notificationId = intent.getExtras().getInt("notification_id", 0);
                final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                    notificationManager.cancel(notificationId);
            }else {
                Log.d("TAG","toBe1calledOnNotificationsClick: ........else--noti");
            }
            Logger.logError("NotibuttonClick11_NotificationReceiverActivty", "buttonClick");
            // Everything from here needs the parsed map. Without it, the button branch above is
            // the only effect.
            if(notifi!=null){

                String contentGuid = (String) notifi.get("ContentGuid");

                String notificationTypeName = (String) notifi.get("NotificationTypeName");
                // Defaults to "0" when the key is absent. A key present with a null value also
                // leaves the type at 0, because parsing is skipped.
                String notificationTypeValue = "0";
                if(notifi.containsKey("NotificationTypeValue")){
                    notificationTypeValue = (String) notifi.get("NotificationTypeValue");
                }
                String contentLink = (String) notifi.get("ContentLink");
                String userId = (String) notifi.get("UserId");
                int notificaationType = 0;
                String guid;
                String contentType;

                if (notificationTypeValue != null) {
                    // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                    // which is not caught.
                    notificaationType = Integer.parseInt(notificationTypeValue);
                }
                // Only the chapter deep-link branch of the default case adds to this list.
                ArrayList<Intent> intentList = new ArrayList<>();

                // The content type is the last character of the content link
                if (TextUtils.isEmpty(contentLink) || contentLink == null) {
                    contentType = "";
                } else {
                    // For example, contentLink "abc/42_3" yields "3". An empty or null link gives
                    // "".
                    contentType = contentLink.substring(contentLink.length() - 1);
                }
                guid = contentGuid;

                // The token may be empty. The server report is still sent, but the
                // trackNotificationClick calls below run only with a non-empty token.
                final String token = UserDataRepository.getInstance(this).getToken();
                if (intent.getAction().equalsIgnoreCase("notification_action_content")
                        || intent.getAction().equalsIgnoreCase("notification_action_button")) {

                    // Missing title, description, url and image keys are sent as empty strings.
                    // receivedDateTime is sent as whatever the map holds, including null.
                    // notificationType is the parsed integer, or 0 when absent.
                    CommonParams params = new CommonParams.Builder()
                            .add("token", token)
                            .add("apiKey", "YOUR_API_KEY")
                            .add("title", notifi.containsKey("NotificationTitle") ? notifi.get("NotificationTitle") : "")
                            .add("description", notifi.containsKey("NotificationDesc") ? notifi.get("NotificationDesc") : "")
                            .add("url", notifi.containsKey("url") ? notifi.get("url") : "")
                            .add("imageLink", notifi.containsKey("UserImage") ? notifi.get("UserImage") : "")
                            .add("notificationType", notificaationType)
                            .add("notificationTypeName", notificationName)
                            .add("receivedDateTime", notifi.get("ReceivedDateTime"))
                            .build();

                    Logger.logError("notificationTitle>>", "" +notifi.get("NotificationTitle"));



                    Logger.logVerbose(HomeActivity.class.getSimpleName(), "Check device use parameters Notifi: " + params.getMap().keySet().toString());
                    // The request is asynchronous, so its callbacks run after this method has
                    // returned. An unsuccessful HTTP response goes to handleApiError with the
                    // parsed error body. A transport failure is wrapped as APIError code 900, with
                    // a message from ResponseResolver.
                    RestClient.getNewApiInterface().saveNotificationClick(params.getMap()).enqueue(new Callback<StatusMessage>() {
                        @Override
                        public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                            Logger.logError("helloNotification", "hello");
                            if (!response.isSuccessful()) {
                                Logger.logError("helloNotification22", "hello");
                                AppUtils.Companion.handleApiError(NotificationRecieverActivity.this, ErrorUtils.parseError(response), "SaveNotificationClick", params.toString());
                            }

                        }

                        @Override
                        public void onFailure(Call<StatusMessage> call, Throwable t) {
                            Logger.logError("helloNotification33", "hello");
                            AppUtils.Companion.handleApiError(NotificationRecieverActivity.this, new APIError(900, ResponseResolver.resolveNetworkError(t)), "SaveNotificationClick", params.toString());
                        }
                    });
                }
                // Clears the stored notification_string for every action that reaches here, so a
                // later read of that preference finds it empty.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("notification_string", "").apply();

                // Uses the same notification_id as the button branch, so for a button tap this
                // cancel repeats the earlier one.
                int notificationId = intent.getExtras().getInt("notification_id", 0);
                final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                    notificationManager.cancel(notificationId);

               Logger.logError("notifityp", "" + notificaationType);

                // Only the content action picks a screen by type. A button tap has already
                // launched its link above, and, like any other unlisted action, does nothing more
                // here.
                if (intent.getAction().equalsIgnoreCase("notification_action_content")) {
                    Log.d("TAG","toBe1calledOnNotificationsClick: ");
                    // Each case sets callingActivityIntent to the screen for that type and, when a
                    // token exists, records the click with trackNotificationClick. Types not
                    // listed fall through to the URL-based default.
                    switch (notificaationType) {
                        case 1:
                            Bundle dataBundle = new Bundle();
                            // Example: guid "123" with contentType "7" gives guidWithType "123_7".
                            dataBundle.putString("guidWithType", "" + guid + "_" + contentType);
                            dataBundle.putString("contentType", contentType);
                            dataBundle.putString("click_src", "Rating Push Notification");
                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, ContentPageActivity.class);
                            callingActivityIntent.putExtras(dataBundle);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "Rated Content Notification", token);

                            AppUtils.Companion.logContentClickEvent(this, "Rating Push Notification", contentType);
                            break;
                        case 4:
                            Bundle b2 = new Bundle();
                            b2.putString("user_id", userId);
                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, NewCompProfileActivity.class);
                            // REORDER_TO_FRONT is used only when REORDER_TASKS is granted.
                            // setFlags replaces any earlier flags, and NEW_TASK is added later
                            // when the intent is launched.
                            if (ContextCompat.checkSelfPermission(NotificationRecieverActivity.this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                callingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            callingActivityIntent.putExtras(b2);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "Followed Notification", token);

                            AppUtils.Companion.logProfileClickEvent(this, "Followed Push Notification");
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 15:
                        case 16:
                            Bundle b3 = new Bundle();
                            // All seven types share this route and open CourseActivity with the
                            // guid as courseId. None of them logs a separate content or profile
                            // event.
                            b3.putString("courseId", guid);

                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, CourseActivity.class);
                            callingActivityIntent.putExtras(b3);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "EnrolledCourseNotification Notification", token);

                            break;
                        case 18:
                            Bundle b5 = new Bundle();
                            // forum_id is left out when guid is empty or "0", so QuestionActivity
                            // then receives an empty bundle.
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                                b5.putString("forum_id", guid);
                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, QuestionActivity.class);
                            callingActivityIntent.putExtras(b5);
                            if (ContextCompat.checkSelfPermission(NotificationRecieverActivity.this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                callingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "CreatedQuestion Notification", token);

                            AppUtils.logPopupEvent(this, "Created Question Push Notification");

                            break;

                        case 45:
                            // conId stays 0 for an empty guid. A guid that is not a decimal long
                            // makes Long.parseLong throw NumberFormatException, which is not
                            // caught here.
                            long conId = 0;
                            if (!TextUtils.isEmpty(guid))
                                conId = Long.parseLong(guid);
                            Bundle b = new Bundle();
                            b.putLong("conId", conId);
                            b.putString("contentType", contentType);
                            b.putString("click_src", "Recommended Content Push Notification");
                            b.putString("click_src_name", "Recommended Content Push Notification");
                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, ContentPageActivity.class);
                            callingActivityIntent.putExtras(b);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "RecommendedContent Notification", token);

                            AppUtils.Companion.logContentClickEvent(this, "Recommended Content Push Notification", contentType);
                            break;

                        case 20:

                            Bundle b6 = new Bundle();
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                                b6.putString("forum_id", guid);

                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, QuestionActivity.class);
                            callingActivityIntent.putExtras(b6);

                            if (ContextCompat.checkSelfPermission(NotificationRecieverActivity.this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                callingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "ForumAnswer Notification", token);

                            AppUtils.logPopupEvent(this, "Forum Answer Push Notification");

                            break;

                        // Unlike types 18, 20, 22 and 23, this case and type 43 never request
                        // REORDER_TO_FRONT.
                        case 21:
                            Bundle b9 = new Bundle();

                            if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                                b9.putString("forum_id", guid);
                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, QuestionActivity.class);
                            callingActivityIntent.putExtras(b9);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "ForumAnswerReply Notification", token);

                            AppUtils.logPopupEvent(this, "Forum Reply Push Notification");
                            break;

                        case 22:
                            Bundle b10 = new Bundle();

                            if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                                b10.putString("forum_id", guid);
                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, QuestionActivity.class);
                            callingActivityIntent.putExtras(b10);

                            if (ContextCompat.checkSelfPermission(NotificationRecieverActivity.this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                callingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "ForumAnswerUpvote Notification", token);

                            AppUtils.logPopupEvent(this, "Forum Upvote Push Notification");

                            break;

                        case 23:
                            Bundle b11 = new Bundle();

                            if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                                b11.putString("forum_id", guid);

                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, QuestionActivity.class);
                            callingActivityIntent.putExtras(b11);

                            if (ContextCompat.checkSelfPermission(NotificationRecieverActivity.this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                callingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "ForumAnswerDownvote Notification", token);

                            AppUtils.logPopupEvent(this, "Forum Downvote Push Notification");

                            break;

                        case 43:
                            Bundle b12 = new Bundle();

                            if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                                b12.putString("forum_id", guid);

                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, QuestionActivity.class);
                            callingActivityIntent.putExtras(b12);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "TrendingQuestion Notification", token);

                            AppUtils.logPopupEvent(this, "Trending Question Push Notification");

                            break;
                        case 44:
                            // The course id comes from the notification's own courseId key, while
                            // guid is passed as the quiz id. A missing key gives a null courseId
                            // extra.
                            String courseId = (String) notifi.get("courseId");
                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, TestInstructionsActivity.class);
                            callingActivityIntent.putExtra("courseId", courseId);
                            callingActivityIntent.putExtra("quizGuid", guid);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "RecommendedTest Notification", token);

                            AppUtils.Companion.logTestClickEvent(this, "Recommended Test Push Notification");
                            break;
                        case 46:
                            Bundle b13 = new Bundle();
                            b13.putString("courseId", guid);

                            callingActivityIntent = new Intent(NotificationRecieverActivity.this, CourseActivity.class);
                            callingActivityIntent.putExtras(b13);

                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "NewCourse Notification", token);
                            break;
                        default:
                            String urlStr = (String) notifi.get("url");
                            Logger.logError("notif", "__url" + urlStr);
                            if (!TextUtils.isEmpty(token))
                                AppUtils.Companion.trackNotificationClick(this, "NotificationWithUrl: " + urlStr, token);
                            // NowInfinityMember takes priority over the url, although the url has
                            // already been tracked above by then.
                            if (notificationTypeName != null && notificationTypeName.equals("NowInfinityMember")) {
                                Logger.logError("notif", "__intnent mypurchase");
                                callingActivityIntent = new Intent(this, MyPurchasesActivityK.class);
                            } else {
                                // The contains check and all parsing use the lowercased URL, so
                                // path segments and the chapter value reach SubCourseActivity in
                                // lower case. Example: path /Courses/12_ab with query chapter=34
                                // gives segments [courses, 12_ab], baseCourseId "12" and courseId
                                // "34".
                                if (urlStr != null && urlStr.toLowerCase().contains("chapter")) {
                                    Uri shortDeepLink = Uri.parse(urlStr.toLowerCase());
                                    List<String> data = shortDeepLink.getPathSegments();
                                    String firstElement = data.get(0);
                                    // Any other first segment, or an empty last segment, leaves
                                    // callingActivityIntent null. The launch step below then
                                    // finishes without opening a screen.
                                    if (firstElement.equalsIgnoreCase("courses")) {
                                        String lastpath = shortDeepLink.getLastPathSegment();
                                        if(!TextUtils.isEmpty(lastpath)) {
                                            // The base course id is the part of the last segment before "_"
                                            String baseCourseId = lastpath.contains("_") ? lastpath.substring(0, lastpath.indexOf("_")) : lastpath;
                                            if(!TextUtils.isEmpty(shortDeepLink.getQueryParameter("chapter"))) {
                                                String subcourseId = shortDeepLink.getQueryParameter("chapter");
                                                Bundle bundle4 = new Bundle();
                                                bundle4.putString("courseId", subcourseId);
                                                bundle4.putString("baseCourseId", baseCourseId);
                                                callingActivityIntent = new Intent(NotificationRecieverActivity.this, SubCourseActivity.class);
                                                callingActivityIntent.putExtras(bundle4);
                                                intentList.add(callingActivityIntent);
                                            }else {
                                                // Without a chapter query, the base id is used as
                                                // both courseId and baseCourseId, and isSubTopic is
                                                // set to true.
                                                Bundle bundle4 = new Bundle();
                                                bundle4.putString("courseId", baseCourseId);
                                                bundle4.putString("baseCourseId", baseCourseId);
                                                bundle4.putBoolean("isSubTopic", true);
                                                callingActivityIntent = new Intent(NotificationRecieverActivity.this, SubCourseActivity.class);
                                                callingActivityIntent.putExtras(bundle4);
                                                intentList.add(callingActivityIntent);
                                            }
                                        }
                                    }
                                } else {
                                    Logger.logError("notif", "__intnent NotificationRecieverActivity");
                                    // A URL that resolves to no intent finishes here. That happens
                                    // before the home screen check and before
                                    // "Push_Notification_Opened" is logged.
                                    callingActivityIntent = urlStr == null ? null : AppUtils.Companion.getIntentFromUri(Uri.parse(urlStr), NotificationRecieverActivity.this);
                                    if (callingActivityIntent != null) {

                                    } else {
                                        finish();
                                        return;
                                    }
                                }
                            }
                            break;
                    }

                    if (intentList.size() == 2) {
                        startActivities((Intent[]) intentList.toArray(new Intent[2]));
                        finish();
                    }else {
                        // If HomeActivity is not running, it is started first in a fresh task
                        // (NEW_TASK with CLEAR_TASK). finish() does not return, so the target
                        // intent is still launched right after it.
                        if (!AppUtils.Companion.isHomeActivityRunning(NotificationRecieverActivity.this)) {
                            Intent homeIntent = new Intent(NotificationRecieverActivity.this, HomeActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(homeIntent);
                            finish();
                        }
                        if (callingActivityIntent != null) {
                            callingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(callingActivityIntent);
                            finish();
                        } else {
                            // With no target, the activity finishes and returns before
                            // Push_Notification_Opened is logged, so that event counts only
                            // screens that were actually started.
                            finish();
                            return;
                        }
                    }

                    // Reached only for the content action, after a target intent was started.
                    mFirebaseAnalytics.logEvent("Push_Notification_Opened", analyticsParams);

                }else if (intent.getAction().equalsIgnoreCase("notification_action_delete")){
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("notification_string", "").apply();

                    mFirebaseAnalytics.logEvent("Push_Notification_Dismissed", analyticsParams);

                    finish();
                }
            }
        }

    }

    /**
     * Sets up the layout, the NotificationManager field and the preferences. It cancels
     * notification 6432 whenever the intent has extras, then hands the same intent to
     * handleNotificationIntent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(NotificationRecieverActivity.this.getClass().getSimpleName(), "onCreate: -");
        setContentView(R.layout.activity_notification_reciever);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if(getIntent()!=null && getIntent().getExtras()!= null) {
            // A non-empty TIMER_NOT extra stops NotificationService and sets IS_RUNNING to 1
            // before the notification is cancelled.
            if(!TextUtils.isEmpty(getIntent().getExtras().getString("TIMER_NOT", ""))){
                Logger.logDebug(NotificationRecieverActivity.this.getClass().getSimpleName(), "onCreate: --ACTION_STOP_SERVICE---");
                getApplicationContext().stopService(new Intent(getApplicationContext(), NotificationService.class));
                // From Android M onward, the flag goes to EncryptedPrefs, and any exception there
                // is only printed. Older releases write it to the default shared preferences.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        EncryptedPrefs.putInt("IS_RUNNING",1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sharedPreferences.edit().putInt("IS_RUNNING", 1).apply();
                }

                Logger.logDebug(NotificationRecieverActivity.this.getClass().getSimpleName(), "onCreate: " + getIntent().getExtras().getString("notification_action_content") + getIntent().getExtras().getString("notification_button_link_1"));
                notificationManager.cancel(6432);
            }else {
                Log.d("TAG", "onCreate: ---------else--cancel");
               // Notification 6432 is cancelled on both branches. It stays untouched only when the
               // intent has no extras.
               notificationManager.cancel(6432);
            }
        }

        // handleNotificationIntent repeats its own action and extras checks, so an intent without
        // them passes through with no effect.
        if (getIntent() != null)
            handleNotificationIntent(getIntent());
    }
}
