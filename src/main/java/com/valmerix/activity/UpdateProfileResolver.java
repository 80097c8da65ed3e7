/*
 * Applies the result of the profile update sent by EditProfileActivity.updateProfile to that
 * activity. A usable response is cached through userSession, reloaded into the form and announced
 * with a "profile_updated" local broadcast. The update button then plays a color animation driven
 * by ButtonAnimationListener, or the new name is set directly. EnableButtonRunnable runs 500 ms
 * later, and UpdateErrorDialogCallback restores the button after a rejected response.
 */
package com.valmerix.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

class UpdateProfileResolver extends ResponseResolver<UserData> {
    final EditProfileActivity profileActivity;
    /**
     * True for the Update button path and false for the popup path. It decides between animating
     * and setting the name, and whether EnableButtonRunnable closes the activity.
     */
    final boolean showSuccessAnimation;
    final String newName;

    UpdateProfileResolver(EditProfileActivity profileActivity,
                          Activity context, boolean showLoader, boolean isPost, String apiName,
                          String requestParams, boolean showSuccessAnimation, String newName) {
        super(context, showLoader, isPost, apiName, requestParams);
        this.profileActivity = profileActivity;
        this.showSuccessAnimation = showSuccessAnimation;
        this.newName = newName;
    }

    @Override
    public void failure(APIError error) {
        profileActivity.updateButton.setText(R.string.update);
        profileActivity.updateButton.setEnabled(true);
    }

    @Override
    public void success(UserData userData) {
        // A response without a positive user id or a non-empty token is treated as rejected
        // credentials, even though it arrived through success.
        if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
            AnimatorSet animSet = new AnimatorSet();
            // The text color goes from 0xFFFFFFFF to 0xFF021D3A while the background goes the
            // opposite way, both over 200 ms.
            Animator animDefault = ObjectAnimator.ofObject(profileActivity.updateButton,
                    "textColor",
                    new ArgbEvaluator(),
                    0xFFFFFFFF,
                    0xFF021D3A).setDuration(200);
            Animator animPressed = ObjectAnimator.ofObject(profileActivity.updateButton,
                    "backgroundColor",
                    new ArgbEvaluator(),
                    0xFF021D3A,
                    0xFFFFFFFF).setDuration(200);
            animSet.playTogether(animDefault, animPressed);
            profileActivity.userSession.updateUserData(userData);
            profileActivity.userData = profileActivity.userSession.getUserData();
            profileActivity.populateProfile();
            Intent intent = new Intent("profile_updated");
            LocalBroadcastManager.getInstance(profileActivity).sendBroadcast(intent);

            if (showSuccessAnimation) {
                animSet.addListener(new ButtonAnimationListener(this));
                animSet.start();
            } else {
                profileActivity.nameView.setText(newName);
                profileActivity.binding.emailHintLayout.emailHint.setVisibility(View.GONE);
            }

            // Scheduled on both display paths, though only the animated path restores the button
            // and finishes.
            new Handler().postDelayed(new EnableButtonRunnable(this), 500);

        } else {
            CommonAlertDialog.create(profileActivity).showDialog(profileActivity.getString(R.string.warning),
                    profileActivity.getString(R.string.error_credentials),
                    profileActivity.getString(R.string.ok), false, new UpdateErrorDialogCallback(this));
        }

        // These checks run whether or not the response was accepted.
        if (profileActivity.isTruecallerPending) {
            profileActivity.isTruecallerPending = false;
            profileActivity.showEditDialog();
        }

        if (profileActivity.isEmailChanged) {
            profileActivity.isEmailChanged = false;
            profileActivity.showImagePreview();
        }
    }
}
