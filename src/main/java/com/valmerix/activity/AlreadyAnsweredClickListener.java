/*
 * Forwards the positive click of the already-answered dialog to the UI thread of the resolver's
 * activity. It passes along itself, which holds the resolver and the rejected answer's status, so
 * the runnable can read the existing answer id.
 */
package com.valmerix.activity;

import android.content.DialogInterface;

import com.valmerix.datamodels.StatusMessage;

/**
 * Positive button of the already-answered dialog.
 */
class AlreadyAnsweredClickListener implements DialogInterface.OnClickListener {
    final AnswerStatusResolver resolver;
    final StatusMessage message;

    AlreadyAnsweredClickListener(AnswerStatusResolver resolver, StatusMessage message) {
        this.resolver = resolver;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resolver.activity.runOnUiThread(new AlreadyAnsweredRunnable(this));
    }
}
