/*
 * Turns the share-link reply into a share action. On success, the loading dialog is dismissed and,
 * when a URL came back, a message containing it is shared with a screenshot through AppUtils. The
 * text depends on whether an answer is being shared and whether the question already has an
 * answer. An empty URL shows a generic error. A failed request offers a retry that calls
 * shareQuestionLink again with the same answerShare flag.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;

/**
 * Handles the response of fetching the share link of a question in {@link QuestionActivity}.
 */
class ShareQuestionResolver extends ResponseResolver<StatusMessage> {
    final QuestionActivity activity;
    /**
     * True for an answer share. It picks the message text and analytics event, and
     * ShareRetryCallback passes it back on retry.
     */
    final boolean answerShare;

    ShareQuestionResolver(QuestionActivity activity, Activity context, boolean showLoading, boolean showError, String apiName, String apiParams, boolean answerShare) {
        super(context, showLoading, showError, apiName, apiParams);
        this.activity = activity;
        this.answerShare = answerShare;
    }

    @Override
    public void failure(APIError apiError) {
        // The loading dialog is dismissed first on both the failure and success paths.
        LoadingDialog.dismiss();
        TwoButtonDialog.create(activity)
                .showDialog("Error", apiError.getMessage(),
                        activity.getString(R.string.retry), activity.getString(R.string.cancel),
                        false, new ShareRetryCallback(this));
    }

    @Override
    public void success(StatusMessage statusMessage) {
        LoadingDialog.dismiss();
        // A null or empty URL counts as no link, since TextUtils.isEmpty treats both as empty.
        if (!TextUtils.isEmpty(statusMessage.getUrl())) {
            String url = statusMessage.getUrl();
            DebugLog.logError("questionstatus", statusMessage.getAlreadyAnsweredId() + "");
            String questionText = AppUtils.Companion.stripHtmlTags(activity.questionText);
            Math.min(questionText.length(), 100);

            if (answerShare) {
                activity.analytics.logEvent("Posting_Answer_Share_Click", null);

                String message = "Hey, checkout this interesting question on ValmeRix " + url;

                AppUtils.Companion.shareScreenshot(activity, message);
            } else {
                // Question shares default to asking for help; any nonzero already-answered id
                // switches to the same "interesting question" text used for answer shares.
                String message = "Hey, help me find the solution for this question on ValmeRix " + url;
                // Question already answered
                if (statusMessage.getAlreadyAnsweredId() != 0) {
                    message = "Hey, checkout this interesting question on ValmeRix " + url;
                }

                activity.analytics.logEvent("Question_Screen_Share_Click", null);
                AppUtils.Companion.shareScreenshot(activity, message);
            }
        } else {
            CommonAlertDialog.create(activity).showDialog(null, activity.getString(R.string.something_went_wrong), "OK", false, new ShareNoUrlCallback(this));
        }
    }
}
