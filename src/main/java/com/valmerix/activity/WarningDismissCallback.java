package com.valmerix.activity;

import com.valmerix.commondialog.CommonAlertDialog;

/**
 * Button callback of the warning dialog shown when an answer is rejected.
 */
class WarningDismissCallback implements CommonAlertDialog.ButtonClickListener {
    final AnswerStatusResolver resolver;

    WarningDismissCallback(AnswerStatusResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Nothing happens on acknowledgement; the rejected answer text stays in the input for editing.
     */
    @Override
    public void onButtonClick() {
    }
}
