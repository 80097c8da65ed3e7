/*
 * Handles broadcasts from the app's push notifications: action-button taps, taps on the
 * notification body, and dismissals. A button tap resolves the button's deep link, opens it and
 * cancels the notification. When the intent also carries a JSON payload, the receiver does four
 * things: it reports body and button taps to the server in the background, empties the payload
 * stored in default shared preferences, and cancels the notification. For a body tap it also picks
 * a target activity from the numeric notification type and records analytics. A dismissal only
 * clears the payload, cancels the notification and logs a dismissal event.
 */
package com.valmerix.service;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.ui.activities.MyPurchasesActivityK;
import com.valmerix.ui.activities.NewCompProfileActivity;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state of its own. Each call works only from the incoming intent's action and extras,
 * the saved session token and the stored preferences.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.logError("#test", "notificaion br");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Intents without an action or extras are ignored, because every branch below reads both.
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getExtras() != null) {
            Intent intentTask = null;
            // Missing links default to empty strings, so TextUtils.isEmpty treats an absent link
            // and a blank one the same way.
            String notiButtonLink1 = intent.getExtras().getString("notification_button_link_1", "");
            String notiButtonLink2 = intent.getExtras().getString("notification_button_link_2", "");
            String notiButtonLink3 = intent.getExtras().getString("notification_button_link_3", "");
            // The notification payload travels as a JSON string under this key. When it is empty,
            // only the button branch can act.
            String msg = intent.getExtras().getString("notification_string", "");

            if (intent.getAction().equalsIgnoreCase("notification_action_button")) {
                Logger.logError("NotibuttonClick", "buttonClick");
                // Links are tried in the order 1, 2, 3, and each non-empty one replaces the
                // previous result, so the last one wins: if links 1 and 3 are set, link 3 opens.
                // Any link that parseDeepLink cannot resolve returns at once, which leaves the
                // notification showing and skips the payload handling below.
                if (!TextUtils.isEmpty(notiButtonLink1)) {
                    intentTask = AppUtils.Companion.parseDeepLink(Uri.parse(notiButtonLink1), context);
                    if (intentTask == null) {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(notiButtonLink2)) {
                    intentTask = AppUtils.Companion.parseDeepLink(Uri.parse(notiButtonLink2), context);
                    if (intentTask == null) {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(notiButtonLink3)) {
                    intentTask = AppUtils.Companion.parseDeepLink(Uri.parse(notiButtonLink3), context);
                    if (intentTask == null) {
                        return;
                    }
                }
                if (intentTask != null) {
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    intentTask.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentTask);
                }

                // Falls back to id 0 when the extra is absent. cancel(int) removes only a
                // notification posted with that id and no tag.
                int notificationId = intent.getExtras().getInt("notification_id", 0);
                NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNM != null) {
                    mNM.cancel(notificationId);
                }
            }
            if (!TextUtils.isEmpty(msg)) {
                Logger.logError("NotibuttonClick11_NotificationReceiver", "buttonClick");
                // The payload must be a flat JSON object with string values. Malformed JSON makes
                // Gson throw out of onReceive.
                Map<String, String> map = new Gson().fromJson(msg, new TypeToken<Map<String, String>>() {
                }.getType());

                // Depending on the type, guid serves as a course id, a forum id, a quiz id or a
                // numeric content id.
                String guid = map.get("ContentGuid");//Content Guid or course Id
                String notifTypeName = map.get("NotificationTypeName");
                // The type defaults to "0" when the key is absent, which lands in the default
                // case. A value that is present but not numeric makes parseInt throw
                // NumberFormatException.
                String notifType = map.getOrDefault("NotificationTypeValue", "0");
                int notificationType = 0;
                if (notifType != null) {
                    notificationType = Integer.parseInt(notifType);
                }
                String contentLink = map.get("ContentLink");
                String userId = map.get("UserId");

                List<Intent> activities = new ArrayList<>();

                String conType = "";
                // An absent or empty link leaves conType empty. For example, a link ending in
                // "item-3" gives "3".
                if (!TextUtils.isEmpty(contentLink) && contentLink != null) {
                    // last character of the content link is the content type
                    conType = contentLink.substring(contentLink.length() - 1);
                }

                // The session token is used both in the click report and as the guard on each
                // trackEvent call below. An empty token skips those events but not the trackClick
                // calls.
                String token = UserDataRepository.getInstance(context).getToken();
                String name = map.get("NotificationName");

                // The click is reported for body taps and button taps, never for dismissals.
                if (intent.getAction().equalsIgnoreCase("notification_action_content") || intent.getAction().equalsIgnoreCase("notification_action_button")) {

                    // Missing optional fields are sent as empty strings. The type name and the
                    // received time are passed through as they are and may be null.
                    CommonParams params = new CommonParams.Builder().add("token", token)
                            .add("apiKey", "YOUR_API_KEY")
                            .add("title", map.getOrDefault("NotificationTitle", ""))
                            .add("description", map.getOrDefault("NotificationDesc", ""))
                            .add("url", map.getOrDefault("url", ""))
                            .add("imageLink", map.getOrDefault("UserImage", ""))
                            .add("notificationType", notificationType)
                            .add("notificationTypeName", notifTypeName)
                            .add("receivedDateTime", map.get("ReceivedDateTime")).build();
                    Logger.logError("notificationTitle>>", "" + map.get("NotificationTitle"));
                    // the session token stays out of the log
                    HashMap<String, Object> loggedParams = new HashMap<String, Object>(params.getMap());
                    // The copy is made first so that removing the token does not change the map
                    // that is actually sent.
                    loggedParams.remove("token");
                    Logger.logVerbose(HomeActivity.class.getSimpleName(), "Check device use parameters Notifi: " + loggedParams.toString());
                    // The request is enqueued and navigation continues without waiting for it.
                    // Both callbacks only log errors and never affect which screen opens.
                    RestClient.getNewApiInterface().saveNotificationClick(params.getMap()).enqueue(new Callback<StatusMessage>() {
                        @Override
                        public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                            Logger.logError("helloNotification", "hello");
                            if (!response.isSuccessful()) {
                                Logger.logError("helloNotification22", "hello");
                                // Non-2xx responses are parsed into an APIError and logged
                                // together with the request parameters.
                                AppUtils.Companion.logApiError(context, ErrorUtils.parseError(response), "SaveNotificationClick", params.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusMessage> call, Throwable t) {
                            Logger.logError("helloNotification33", "hello");
                            // Transport failures are logged under code 900, with a message
                            // resolved from the throwable.
                            AppUtils.Companion.logApiError(context, new APIError(900, ResponseResolver.resolveNetworkError(t)), "SaveNotificationClick", params.toString());
                        }
                    });
                }

                // Empties the stored copy of the payload, kept under the same key as the intent
                // extra. This runs for every action that reaches this point.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notification_string", "").apply();

                // The notification is cancelled again here so that body taps and dismissals also
                // remove it. For a button tap this repeats the earlier cancel with the same id.
                int notificationId = intent.getExtras().getInt("notification_id", 0);

                NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNM != null) {
                    mNM.cancel(notificationId);
                }
                Logger.logError("notifityp", "" + notificationType);
                // Only body taps navigate from the payload. Button taps were already routed
                // through their deep link above.
                if (intent.getAction().equalsIgnoreCase("notification_action_content")) {
                    // Each case fills intentTask from the type and the payload and records its
                    // analytics. The chosen intent is started only after the switch.
                    switch (notificationType) {
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 15:
                        case 16:
                            // Types 7 to 11, 15 and 16 share one path: guid is passed as courseId
                            // to CourseActivity.
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", guid);

                            intentTask = new Intent(context, CourseActivity.class);
                            intentTask.putExtras(bundle);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "EnrolledCourseNotification Notification", token);
                            }
                            break;
                        case 18:
                            bundle = new Bundle();
                            // An empty guid or "0" counts as no forum id, so QuestionActivity then
                            // receives an empty bundle.
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0")) {
                                bundle.putString("forum_id", guid);
                            }
                            intentTask = new Intent(context, QuestionActivity.class);
                            intentTask.putExtras(bundle);
                            // REORDER_TO_FRONT is set only when the REORDER_TASKS permission is
                            // granted. setFlags replaces any existing flags, but none have been
                            // set on this new intent yet.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                intentTask.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "CreatedQuestion Notification", token);
                            }
                            AppUtils.Companion.trackClick(context, "Created Question Push Notification");
                            break;
                        case 20:
                            bundle = new Bundle();
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0")) {
                                bundle.putString("forum_id", guid);
                            }
                            intentTask = new Intent(context, QuestionActivity.class);
                            intentTask.putExtras(bundle);
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                intentTask.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "ForumAnswer Notification", token);
                            }
                            AppUtils.Companion.trackClick(context, "Forum Answer Push Notification");
                            break;
                        // Unlike types 18, 20, 22 and 23, this case and type 43 never set
                        // REORDER_TO_FRONT.
                        case 21:
                            bundle = new Bundle();
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0")) {
                                bundle.putString("forum_id", guid);
                            }
                            intentTask = new Intent(context, QuestionActivity.class);
                            intentTask.putExtras(bundle);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "ForumAnswerReply Notification", token);
                            }
                            AppUtils.Companion.trackClick(context, "Forum Reply Push Notification");
                            break;
                        case 22:
                            bundle = new Bundle();
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0")) {
                                bundle.putString("forum_id", guid);
                            }
                            intentTask = new Intent(context, QuestionActivity.class);
                            intentTask.putExtras(bundle);
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                intentTask.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "ForumAnswerUpvote Notification", token);
                            }
                            AppUtils.Companion.trackClick(context, "Forum Upvote Push Notification");
                            break;
                        case 23:
                            bundle = new Bundle();
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0")) {
                                bundle.putString("forum_id", guid);
                            }
                            intentTask = new Intent(context, QuestionActivity.class);
                            intentTask.putExtras(bundle);
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                intentTask.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "ForumAnswerDownvote Notification", token);
                            }
                            AppUtils.Companion.trackClick(context, "Forum Downvote Push Notification");
                            break;
                        case 43:
                            bundle = new Bundle();
                            if (!TextUtils.isEmpty(guid) && !guid.equals("0")) {
                                bundle.putString("forum_id", guid);
                            }
                            intentTask = new Intent(context, QuestionActivity.class);
                            intentTask.putExtras(bundle);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "TrendingQuestion Notification", token);
                            }
                            AppUtils.Companion.trackClick(context, "Trending Question Push Notification");
                            break;
                        case 44:

                            // The course id comes from its own courseId payload key, while guid is
                            // passed as the quiz id.
                            String courseId = map.get("courseId");
                            intentTask = new Intent(context, TestInstructionsActivity.class);
                            intentTask.putExtra("courseId", courseId);
                            intentTask.putExtra("quizGuid", guid);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "RecommendedTest Notification", null);
                            }
                            AppUtils.Companion.trackPushClick(context, "Recommended Test Push Notification");
                            break;
                        case 45:
                            // guid must be numeric here. An empty guid gives 0, and any non-digit
                            // text makes parseLong throw.
                            long guidL = 0;
                            if (!TextUtils.isEmpty(guid))
                                guidL = Long.parseLong(guid);
                            bundle = new Bundle();
                            // The content page receives the numeric id, the type taken from the
                            // content link, and a fixed click-source label.
                            bundle.putLong("conId", guidL);
                            bundle.putString("contentType", conType);
                            bundle.putString("click_src", "Recommended Content Push Notification");
                            bundle.putString("click_src_name", "Recommended Content Push Notification");

                            intentTask = new Intent(context, ContentPageActivity.class);
                            intentTask.putExtras(bundle);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "RecommendedContent Notification", token);
                            }
                            AppUtils.Companion.trackContentClick(context, "Recommended Content Push Notification", conType);
                            break;
                        case 4:
                            bundle = new Bundle();
                            // The profile is chosen by the UserId payload key, not by guid. The
                            // bundle is attached after the flags, which does not change the
                            // result.
                            bundle.putString("user_id", userId);

                            intentTask = new Intent(context, NewCompProfileActivity.class);

                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                intentTask.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                            intentTask.putExtras(bundle);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "Followed Notification", token);
                            }
                            AppUtils.Companion.trackFollowClick(context, "Followed Push Notification");
                            break;
                        case 1:
                            // Joins guid and type. For example, guid "512" with conType "a" gives
                            // "512_a", and a missing guid gives "null_a".
                            String cGuid = guid + "_" + conType;
                            bundle = new Bundle();
                            bundle.putString("guidWithType", cGuid);
                            bundle.putString("contentType", conType);
                            bundle.putString("click_src", "Rating Push Notification");

                            intentTask = new Intent(context, ContentPageActivity.class);
                            intentTask.putExtras(bundle);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "Rated Content Notification", token);
                            }
                            AppUtils.Companion.trackContentClick(context, "Rating Push Notification", conType);
                            break;
                        case 46:
                            bundle = new Bundle();
                            bundle.putString("courseId", guid);

                            intentTask = new Intent(context, CourseActivity.class);
                            intentTask.putExtras(bundle);

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "NewCourse Notification", token);
                            }
                            break;
                        // Every type not listed above falls back to the payload url, or to the
                        // type name.
                        default:
                            String url = map.get("url");

                            if (!TextUtils.isEmpty(token)) {
                                AppUtils.Companion.trackEvent(context, "NotificationWithUrl: " + url, token);
                            }

                            // This type name takes priority over any url and opens the purchases
                            // screen.
                            if (notifTypeName != null && notifTypeName.equals("NowInfinityMember")) {
                                intentTask = new Intent(context, MyPurchasesActivityK.class);
                                break;
                            }

                            // A URL containing "chapter" is lowercased and routed to
                            // SubCourseActivity only when its first path segment is "courses". Any
                            // other first segment leaves intentTask null, so nothing but the
                            // possible home screen opens.
                            if (url != null && url.toLowerCase().contains("chapter")) {
                                Uri uri = Uri.parse(url.toLowerCase());
                                if (uri.getPathSegments().get(0).equalsIgnoreCase("courses")) {
                                    String courseUrl = uri.getLastPathSegment();
                                    if (TextUtils.isEmpty(courseUrl))
                                        break;
                                    // The base course id is the last path segment up to its first
                                    // underscore. For example, "algebra_12" gives "algebra"; a
                                    // segment with no underscore is used whole.
                                    String strBaseCourseId = courseUrl.contains("_") ? courseUrl.substring(0, courseUrl.indexOf("_")) : courseUrl;
                                    // With a chapter query value, that value becomes the
                                    // sub-course and the segment's id becomes its base course.
                                    // Without one, the base course itself opens, flagged as a
                                    // sub-topic.
                                    if (!TextUtils.isEmpty(uri.getQueryParameter("chapter"))) {
                                        String subCourseId = uri.getQueryParameter("chapter");
                                        bundle = new Bundle();
                                        bundle.putString("courseId", subCourseId);
                                        bundle.putString("baseCourseId", strBaseCourseId);
                                        intentTask = new Intent(context, SubCourseActivity.class);
                                        intentTask.putExtras(bundle);

                                        activities.add(intentTask);
                                    } else {
                                        bundle = new Bundle();
                                        bundle.putString("courseId", strBaseCourseId);
                                        bundle.putString("baseCourseId", strBaseCourseId);
                                        bundle.putBoolean("isSubTopic", true);
                                        intentTask = new Intent(context, SubCourseActivity.class);
                                        intentTask.putExtras(bundle);

                                        activities.add(intentTask);
                                    }
                                }
                            } else {
                                // Other URLs go through the shared deep-link parser. A null url or
                                // a link it cannot resolve ends the receiver without opening
                                // anything or logging the open event.
                                intentTask = url == null ? null : AppUtils.Companion.parseDeepLink(Uri.parse(url), context);
                                if (intentTask == null) {
                                    return;
                                }
                            }
                            break;
                    }
                    // startActivities launches the list as one back stack, with the last intent on
                    // top. Otherwise the single intentTask is started.
                    if (activities.size() == 2) {
                        Intent[] intentsArray = activities.toArray(new Intent[activities.size()]);
                        context.startActivities(intentsArray);
                    } else {
                        // When the app is in the background, HomeActivity is started first in a
                        // cleared task so the target opens on top of it. This happens even when no
                        // target is chosen.
                        if (!AppUtils.Companion.isAppInForeground(context)) {
                            Intent homeIntent = new Intent(context, HomeActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(homeIntent);
                        }
                        // When no target was chosen, the method returns, so the open event below
                        // is not logged.
                        if (intentTask == null) {
                            return;
                        }
                        intentTask.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentTask);
                    }

                    // The open event carries the notification name from the payload, which may be
                    // null.
                    Bundle params = new Bundle();
                    params.putString("Notification_Name", name);
                    mFirebaseAnalytics.logEvent("Push_Notification_Opened", params);
                } else if (intent.getAction().equalsIgnoreCase("notification_action_delete")) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notification_string", "").apply();
                    Bundle params = new Bundle();
                    params.putString("Notification_Name", name);
                    mFirebaseAnalytics.logEvent("Push_Notification_Dismissed", params);
                }
            }
        }
    }
}
