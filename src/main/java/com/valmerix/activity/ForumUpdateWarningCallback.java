package com.valmerix.activity;

import com.valmerix.commondialog.CommonAlertDialog;

/**
 * Closes the edit dialog once the 406 warning has been acknowledged.
 */
class ForumUpdateWarningCallback implements CommonAlertDialog.ButtonClickListener {
    final ForumUpdateResolver resolver;

    ForumUpdateWarningCallback(ForumUpdateResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onButtonClick() {
        // Dismisses the edit dialog passed in from the save click, not this warning.
        resolver.dialog.dismiss();
    }
}
