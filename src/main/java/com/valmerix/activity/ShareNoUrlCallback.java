package com.valmerix.activity;

import com.valmerix.commondialog.CommonAlertDialog;

/**
 * Button callback of the error dialog shown when no share URL was returned.
 */
class ShareNoUrlCallback implements CommonAlertDialog.ButtonClickListener {
    final ShareQuestionResolver resolver;

    ShareNoUrlCallback(ShareQuestionResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Acknowledging takes no action, since without a URL there is nothing to share.
     */
    @Override
    public void onButtonClick() {
    }
}
