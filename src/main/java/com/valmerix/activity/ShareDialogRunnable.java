/*
 * Builds a cancelable bottom sheet from the share layout and stores it in the activity's
 * shareSheet so the close and share listeners can dismiss it. It shows the sheet after logging a
 * view event chosen by whether the question was unanswered.
 */
package com.valmerix.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.valmerix.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Shows the bottom sheet that offers to share the question.
 */
class ShareDialogRunnable implements Runnable {
    final QuestionActivity target;
    final boolean unanswered;

    ShareDialogRunnable(QuestionActivity target, boolean unanswered) {
        this.target = target;
        this.unanswered = unanswered;
    }

    @Override
    public void run() {
        View view = LayoutInflater.from(target).inflate(R.layout.dialog_answer_share, null);

        CardView btnShare = view.findViewById(R.id.cvShare);
        ImageView ivClose = view.findViewById(R.id.ivClose);

        target.shareSheet = new BottomSheetDialog(target);
        target.shareSheet.setContentView(view);
        target.shareSheet.setCancelable(true);
        target.shareSheet.setCanceledOnTouchOutside(true);
        // The content view's parent exists only after setContentView; making it transparent lets
        // the inflated layout's own background show.
        View parent = (View) view.getParent();
        parent.setBackgroundColor(target.getResources().getColor(android.R.color.transparent));

        ivClose.setOnClickListener(new ShareCloseClickListener(this));

        btnShare.setOnClickListener(new ShareCardClickListener(this));

        // Any exception from logging or showing is printed and swallowed, leaving the sheet
        // unshown.
        try {
            // The sheet is shown only while the activity is alive; otherwise it is built but
            // neither logged nor shown.
            if (!target.isFinishing() && !target.isDestroyed()) {
                if (unanswered) {
                    target.analytics.logEvent("QuesScr_Unanswered_share_after_ans_v", null);
                } else {
                    target.analytics.logEvent("QuesScr_Answered_share_after_ans_v", null);
                }
                target.shareSheet.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
