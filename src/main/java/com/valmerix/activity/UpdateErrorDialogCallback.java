/*
 * Handles OK on the warning shown when an update response lacks a user id or token, putting the
 * update button back to its enabled Update state.
 */
package com.valmerix.activity;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;

class UpdateErrorDialogCallback implements CommonAlertDialog.ButtonClickListener {
    final UpdateProfileResolver resolver;

    UpdateErrorDialogCallback(UpdateProfileResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onButtonClick() {
        resolver.profileActivity.updateButton.setEnabled(true);
        resolver.profileActivity.updateButton.setText(R.string.update);
    }
}
