/*
 * Handles a tap on a recommended person's follow button. It logs an analytics event, then checks
 * the stored session. If the user's mobile number is verified, it sends a follow/unfollow request
 * for that person. Otherwise it shows the phone verification popup. The listener keeps the
 * adapter, the person and the row holder so that FollowResponseResolver can update that row once
 * the server answers.
 */
package com.valmerix.adapter;

import android.view.View;

import com.valmerix.datamodels.ChatList;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

class FollowClickListener implements View.OnClickListener {

    final RecommendedPeopleAdapter adapter;
    final ChatList chatItem;
    final RecommendedPeopleAdapter.RecommendedPeopleHolder holder;

    FollowClickListener(RecommendedPeopleAdapter adapter, ChatList chatItem, RecommendedPeopleAdapter.RecommendedPeopleHolder holder) {
        this.adapter = adapter;
        this.chatItem = chatItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(adapter.activity);
        mFirebaseAnalytics.logEvent("Discuss_RecommendedPeople_Follow", null);

        UserSessionStore userSessionStore = new UserSessionStore(adapter.activity);
        UserData userData = userSessionStore.getUserData();
        // The request goes out only when session user data exists and the mobile number is
        // verified. A missing session or an unverified number leads to the popup.
        if (userData != null && userData.isMobileVerified()) {
            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("token", userSessionStore.getToken())
                    .add("PeopleUserId", chatItem.getUserId())
                    .build();
            // The same endpoint serves both follow and unfollow, and the request does not say
            // which one. The resolver decides how to flip the button from the label it currently
            // shows.
            RestClient.getNewApiInterface().followUnFollow(commonParams.getMap())
                    .enqueue(new FollowResponseResolver(this, adapter.activity, true, true, "FollowUnFollow", commonParams.toString()));
        } else
            PhonePopup.showVerificationPopup(adapter.activity, "");
    }
}
