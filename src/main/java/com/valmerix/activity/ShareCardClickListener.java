/*
 * Handles the share card in the sheet built by ShareDialogRunnable. It logs analytics, requests
 * the question's share link for an answer share through the activity, then closes the sheet.
 */
package com.valmerix.activity;

import android.view.View;

import com.valmerix.util.AppUtils;

/**
 * Shares the question from the share bottom sheet.
 */
class ShareCardClickListener implements View.OnClickListener {
    final ShareDialogRunnable runnable;

    ShareCardClickListener(ShareDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        // The answered-share event is logged only for answered questions; the banner event and the
        // share request run either way.
        if (!runnable.unanswered) {
            runnable.target.analytics.logEvent("QuesScr_Answered_share_after_ans_c", null);
        }
        AppUtils.logBannerEvent(runnable.target, "Question Screen Share Answer popup");
        runnable.target.shareQuestionLink(true);
        runnable.target.shareSheet.dismiss();
    }
}
