/*
 * Retries a failed share-link request from the error dialog. The secondary click calls
 * shareQuestionLink again with the resolver's answerShare flag; the primary click does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.TwoButtonDialog;

/**
 * Retries fetching the share link from the error dialog.
 */
class ShareRetryCallback implements TwoButtonDialog.ConfirmCallback {
    final ShareQuestionResolver resolver;

    ShareRetryCallback(ShareQuestionResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onSecondaryClick() {
        resolver.activity.shareQuestionLink(resolver.answerShare);
    }

    @Override
    public void onPrimaryClick() {
    }
}
