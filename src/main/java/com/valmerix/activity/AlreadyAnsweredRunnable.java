/*
 * Acts on a confirmed already-answered dialog. A user without a verified mobile number gets the
 * verification popup; otherwise the answer form is closed and the existing answer is upvoted.
 */
package com.valmerix.activity;

import com.valmerix.datamodels.UserData;
import com.valmerix.util.AppUtils;
import com.valmerix.util.PhonePopup;

/**
 * Runs on the UI thread after the already-answered dialog has been confirmed.
 */
class AlreadyAnsweredRunnable implements Runnable {
    final AlreadyAnsweredClickListener listener;

    AlreadyAnsweredRunnable(AlreadyAnsweredClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        UserData userData = listener.resolver.activity.userSession.getUserData();
        // A missing UserData counts as unverified, so the upvote needs both a session user and a
        // verified mobile number.
        if (userData == null || !userData.isMobileVerified()) {
            PhonePopup.showVerificationPopup(listener.resolver.activity, "");
        } else {
            listener.resolver.activity.cancelButton.performClick();
            AppUtils.Companion.upvoteForumPost(listener.resolver.activity, String.valueOf(listener.message.getAlreadyAnsweredId()));
        }
    }
}
