/*
 * Handles a tap on a notification, or on one of its action buttons, by recording the click and
 * then routing the user. handleNotificationIntent first cancels the notification and reads its
 * extras. It then sends a click report to the server without waiting for the reply and logs
 * analytics events. Users with no saved token are sent to SplashActivity carrying the link.
 * Logged-in users get the link, or the first non-empty button link, turned into an intent by
 * AppUtils.parseUri and started. Every path ends in finish(), so this activity never stays on
 * screen.
 */
package com.valmerix.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.MyApplication;
import com.valmerix.R;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineNotificationReceiverActivity extends AppCompatActivity {

    /**
     * Set only from the intent extras in handleNotificationIntent and read there; missing extras
     * become "".
     */
    private String buttonLink1, buttonLink2, buttonLink3;
    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_reciever);
        analytics = FirebaseAnalytics.getInstance(this);

        // Only onCreate handles the intent, so an intent delivered to an existing instance is not
        // processed here.
        if (getIntent() != null) {
            handleNotificationIntent(getIntent());
        }
    }

    private void handleNotificationIntent(Intent notificationIntent) {

        Bundle extras = notificationIntent.getExtras();
        // Without extras nothing is cancelled, reported or opened, and the activity is left
        // unfinished.
        if (extras == null) return;

        // A missing id defaults to 0, so cancel(0) is called in that case.
        int id = notificationIntent.getExtras().getInt("notification_id", 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
        String link = extras.getString("link","");
        String title = extras.getString("title","");
        String desc = extras.getString("desc","");
        String type = extras.getString("type","");
        String image = extras.getString("image","");
        String name = extras.getString("name","");
        String notiTypeId = extras.getString("notiTypeId","");
        buttonLink1 = notificationIntent.getExtras().getString("notification_button_link_1", "");
        buttonLink2 = notificationIntent.getExtras().getString("notification_button_link_2", "");
        buttonLink3 = notificationIntent.getExtras().getString("notification_button_link_3", "");
        String receivedDateTime = extras.getString("ReceivedDateTime","");
        UserDataRepository userDataRepository = new UserDataRepository(OfflineNotificationReceiverActivity.this);
        UserData loggedInUser = userDataRepository.getUserData();

        // The request fields come straight from the extras. An empty notiTypeId is sent as "0",
        // and other missing values go as "".
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userDataRepository.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("title", title)
                .add("description", desc)
                .add("url", link)
                .add("imageLink", image)
                .add("notificationType", TextUtils.isEmpty(notiTypeId)?"0":notiTypeId)
                .add("notificationTypeName", name)
                .add("receivedDateTime", receivedDateTime)
                .build();

        // The call is asynchronous, and the navigation below runs without waiting for it. An
        // unsuccessful response, or a network failure reported with code 900, is passed to
        // sendErrorFeedback together with the request parameters.
        RestClient.getNewApiInterface().saveNotificationClick(commonParams.getMap())
                .enqueue(new Callback<StatusMessage>() {
                    @Override
                    public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                        Logger.logError("helloNotificationCommonUtill11", "hello");
                        analytics.logEvent("notif_off_click", null);
                        if (!response.isSuccessful()) {
                            AppUtils.Companion.sendErrorFeedback(OfflineNotificationReceiverActivity.this, ErrorUtils.parseError(response), "SaveNotificationClick", commonParams.toString());
                        }
                    }
                    @Override
                    public void onFailure(Call<StatusMessage> call, Throwable t) {
                        AppUtils.Companion.sendErrorFeedback(OfflineNotificationReceiverActivity.this, new APIError(900, ResponseResolver.resolveNetworkError(t)), "SaveNotificationClick", commonParams.toString());
                    }
                });


        Bundle bundle = new Bundle();
        bundle.putString("Notification_Name", name);
        analytics.logEvent("App_Notification_Opened", bundle);

        // A null user or an empty token both count as logged out. SplashActivity gets the main
        // link as its ACTION_VIEW data, and button links are ignored on this path.
        if (loggedInUser == null || TextUtils.isEmpty(loggedInUser.getToken())) {
            Intent logInIntent = new Intent(this, SplashActivity.class);
            logInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            logInIntent.setAction(Intent.ACTION_VIEW);
            logInIntent.setData(Uri.parse(link));
            startActivity(logInIntent);
            finish();
        } else{
            Logger.logError("notiLink1" ,""+link);
            Intent intent = null;
            Uri uri;
            // For an action-button tap, the first non-empty link among buttons 1, 2 and 3 is used.
            // If that link parses to null, the activity finishes and the method returns.
            if (notificationIntent.getAction() != null && notificationIntent.getAction().equalsIgnoreCase("notification_action_button")) {
                if (!TextUtils.isEmpty(buttonLink1)) {
                    analytics.logEvent("Notif_off1_btn_click", bundle);
                    uri = Uri.parse(buttonLink1);
                    intent = AppUtils.Companion.parseUri(uri, this);
                    if (intent == null) {
                        finish();
                        return;
                    }
                } else if (!TextUtils.isEmpty(buttonLink2)) {
                    analytics.logEvent("Notif_off2_btn_click", bundle);
                    uri = Uri.parse(buttonLink2);
                    intent = AppUtils.Companion.parseUri(uri, this);
                    if (intent == null) {
                        finish();
                        return;
                    }
                } else if (!TextUtils.isEmpty(buttonLink3)) {
                    analytics.logEvent("Notif_off3_btn_click", bundle);
                    uri = Uri.parse(buttonLink3);
                    intent = AppUtils.Companion.parseUri(uri, this);
                    if (intent == null) {
                        finish();
                        return;
                    }
                }
            } else {
                uri = Uri.parse(link);
                intent = AppUtils.Companion.parseUri(uri, this);
            }
            // A null intent only finishes the activity. This happens when all button links are empty
            // or the main link does not parse.
            if (intent != null) {
                // When the app is in the background, HomeActivity is first started in a cleared
                // new task. finish() does not return, so the parsed intent is still started right
                // after and opens above it.
                if (!MyApplication.isAppInForeground()) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                    finish();
                }
                // NEW_TASK is added because the target may be started while this activity is
                // finishing or outside a foreground task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }
}
