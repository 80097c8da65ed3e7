package com.valmerix.activity;

import android.content.DialogInterface;

/**
 * Negative button of the already-answered dialog; just closes the dialog.
 */
class EditAnswerClickListener implements DialogInterface.OnClickListener {
    final AnswerStatusResolver resolver;

    EditAnswerClickListener(AnswerStatusResolver resolver) {
        // Dismissing leaves the answer input untouched, so the user can edit and resubmit it.
        this.resolver = resolver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
