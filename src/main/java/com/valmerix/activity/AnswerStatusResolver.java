/*
 * Receives the server's reply to a submitted answer and branches on it. A blocked or 406 reply
 * with a positive already-answered id opens a non-cancelable dialog: its positive button upvotes
 * that answer through AlreadyAnsweredClickListener, and its negative button closes it. Any other
 * blocked or 406 reply shows a plain warning. Every other reply clears the input, schedules a
 * refresh, closes the form and reloads. The dialogs and listeners read their state from the
 * activity held here.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

/**
 * Handles the response of submitting an answer in {@link QuestionActivity}.
 */
class AnswerStatusResolver extends ResponseResolver<StatusMessage> {
    final QuestionActivity activity;

    AnswerStatusResolver(QuestionActivity activity, Activity context, boolean showLoading, boolean showError, String apiName, String apiParams) {
        super(context, showLoading, showError, apiName, apiParams);
        this.activity = activity;
    }

    @Override
    public void success(StatusMessage statusMessage) {
        // Either condition marks a rejection; for example, status 406 with isBlocked false still
        // takes this branch.
        if (statusMessage.isBlocked() || statusMessage.getStatus() == 406) {
            if (statusMessage.getAlreadyAnsweredId() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setIcon(R.drawable.ic_valmerix_50dp)
                        .setTitle(R.string.valmerix)
                        .setMessage(statusMessage.getMessage())
                        .setCancelable(false)
                        .setPositiveButton(R.string.okay_sure, new AlreadyAnsweredClickListener(this, statusMessage))
                        .setNegativeButton(R.string.edit_answer, new EditAnswerClickListener(this));

                activity.warningDialog = builder.create();
                // The dialog is always stored in warningDialog but shown only while the activity
                // is alive, since showing a window for a finishing or destroyed activity can fail.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.warningDialog.show();
                    // The dialog's buttons exist only after show(), so the gray text color is
                    // applied afterwards; the null check covers a missing negative button.
                    Button negativeButton = activity.warningDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (negativeButton != null) {
                        negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                    }
                }
            } else {
                CommonAlertDialog.create(activity)
                        .showDialog(activity.getString(R.string.warning), statusMessage.getMessage(),
                                activity.getString(R.string.okay), false, new WarningDismissCallback(this));
            }
        } else {
            activity.answerInput.setText("");
            // The flag is true only when exactly one forum post is loaded.
            activity.scheduleDelayedRefresh(activity.forumPosts.size() == 1);
            activity.cancelButton.performClick();
            activity.retryLoad();
        }
    }

    @Override
    public void failure(APIError apiError) {
    }
}
