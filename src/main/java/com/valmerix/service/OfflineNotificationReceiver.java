/*
 * Handles a broadcast that carries notification details in its extras and acts on the user's tap.
 * It reads each field, reports the click to the server without waiting for the reply, and logs two
 * Firebase events. It then picks a destination from the stored user data. Without user data or a
 * token, it opens SplashActivity with the link. Otherwise it opens the screen resolved from the
 * link, and it first rebuilds the task with HomeActivity when the app is not in the foreground.
 */
package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmerix.MyApplication;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle notificationOffline = intent.getExtras();
        // Without extras there is nothing to report or open, so nothing is sent, logged or
        // started.
        if (notificationOffline == null) {
            return;
        }
        // Each key defaults to an empty string, so a missing field reaches the request and the
        // routing below as "" rather than null.
        String url = notificationOffline.getString("link", "");
        String title = notificationOffline.getString("title", "");
        String description = notificationOffline.getString("desc", "");
        String type = notificationOffline.getString("type", "");
        String imageUrl = notificationOffline.getString("image", "");
        String notificationType = notificationOffline.getString("name", "");
        String receivedDateTime = notificationOffline.getString("ReceivedDateTime", "");
        String notificationTypeId =
        notificationOffline.getString("notiTypeId","");
        // The user data is read once here, and its token later decides which screen the link
        // opens.
        UserDataRepository userDataRepository = new UserDataRepository(context);
        UserData userData = userDataRepository.getUserData();
        // notificationType falls back to "0" when "notiTypeId" is empty or missing. The built
        // params are also captured by the callback, whose error reports carry their string form.
        CommonParams commonParams =
                new CommonParams.Builder()
                        .add("token", userDataRepository.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("title", title)
                        .add("description", description)
                        .add("url", url)
                        .add("imageLink", imageUrl)
                        .add("notificationType",
                                TextUtils.isEmpty(notificationTypeId)? "0" : notificationTypeId)
                        .add("notificationTypeName", notificationType)
                        .add("receivedDateTime", receivedDateTime)
                        .build();
        Call<StatusMessage> callClick =
                RestClient.getNewApiInterface()
                        .saveNotificationClick(commonParams.getMap());
        // The request is queued asynchronously, so the routing below runs before any response
        // arrives, and the callbacks keep using the receiver's context.
        callClick.enqueue(new Callback<StatusMessage>() {
            @Override
            public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
// onResponse runs for every HTTP status, not only for success.
Logger.logError("helloNotificationCommonUtill11","hello");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                // This event is logged whenever any response arrives, whether it succeeded or not.
                firebaseAnalytics.logEvent("notif_off_click", null);
                // A non-2xx reply is parsed into an APIError and reported under the
                // "SaveNotificationClick" label with the request params.
                if (!response.isSuccessful()) {
                    PayuHashGenerator.Companion.sendErrorFeedback(
                            context,
                            ErrorUtils.parseError(response),
                            "SaveNotificationClick",
                            commonParams.toString());
                }
            }

            @Override
            public void onFailure(Call<StatusMessage> call, Throwable t) {
                // A network or conversion failure has no HTTP status, so it is wrapped in an
                // APIError with code 900 and the message from resolveNetworkError.
                PayuHashGenerator.Companion.sendErrorFeedback(
                        context,
                        new APIError(900, ResponseResolver.resolveNetworkError(t)),
                        "SaveNotificationClick",
                        commonParams.toString());
            }
        });
        // This open event is logged at once, whatever the outcome of the click request, with the
        // notification's "name" extra attached.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Notification_Name",notificationType);
        firebaseAnalytics.logEvent("App_Notification_Opened", bundle);

        // Without user data or with an empty token, the link goes to SplashActivity as ACTION_VIEW
        // data. NEW_TASK is needed because a receiver's context is not an activity.
        if(userData == null || TextUtils.isEmpty(userData.getToken())) {
            Intent goToSplash = new Intent(context, SplashActivity.class);
            goToSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            goToSplash.setAction(Intent.ACTION_VIEW);
            goToSplash.setData(Uri.parse(url));
            context.startActivity(goToSplash);
        } else {
            // For a signed-in user the link is resolved into an Intent. A null result means no
            // screen is opened.
            Intent intentToResolve =
                    PayuHashGenerator.Companion.parseUri(Uri.parse(url), context);
            if (intentToResolve != null) {
                // When the app is in the background, HomeActivity is started first with NEW_TASK
                // and CLEAR_TASK, so the task is rebuilt before the resolved screen is launched.
                if(!MyApplication.isAppInForeground()) {
                    Intent intentToHome = new Intent(context, HomeActivity.class);
                    intentToHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentToHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intentToHome);
                }
                // NEW_TASK is required here too, because the activity is started from a receiver's
                // context.
                intentToResolve.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentToResolve);
            }
        }
    }
}
