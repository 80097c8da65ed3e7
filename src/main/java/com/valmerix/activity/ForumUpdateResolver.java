/*
 * Handles the reply to a forum post update. A 406 status shows a warning whose button closes the
 * edit dialog through ForumUpdateWarningCallback. Any other status reloads the activity's posts;
 * when the edit did not come from the edit path, it first schedules a delayed refresh.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

/**
 * Handles the response of updating a forum post.
 */
class ForumUpdateResolver extends ResponseResolver<StatusMessage> {
    final ForumUpdateClickListener listener;
    final DialogInterface dialog;

    ForumUpdateResolver(ForumUpdateClickListener listener, Activity activity, String apiName, String apiParams, DialogInterface dialog) {
        super(activity, apiName, apiParams);
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void success(StatusMessage updateForum) {
        if (updateForum.getStatus() == 406) {
            CommonAlertDialog.create(listener.activity)
                    .showDialog("Warning!", updateForum.getMessage(), "OK", false, new ForumUpdateWarningCallback(this));
        } else {
            // fromEdit comes from the click listener; the refresh flag passed is true only when
            // exactly one post is loaded.
            if (!listener.fromEdit) {
                listener.activity.scheduleDelayedRefresh(listener.activity.forumPosts.size() == 1);
            }
            listener.activity.retryLoad();
        }
    }

    @Override
    public void failure(APIError apiError) {
    }
}
