/*
 * Dismisses the share sheet that ShareDialogRunnable stored on the activity, reaching it through
 * that runnable.
 */
package com.valmerix.activity;

import android.view.View;

/**
 * Closes the share bottom sheet.
 */
class ShareCloseClickListener implements View.OnClickListener {
    final ShareDialogRunnable runnable;

    ShareCloseClickListener(ShareDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.target.shareSheet.dismiss();
    }
}
