/*
 * Handles the buttons of the end-test error dialog. The secondary button repeats endTest with the
 * failed call's time and position under the normal loading text, and the primary button does
 * nothing.
 */
package com.valmerix.activity;

import com.valmerix.R;
import com.valmerix.commondialog.TwoButtonDialog;

class EndQuizRetryListener implements TwoButtonDialog.ConfirmCallback {
  final EndQuizCallback callback;

  EndQuizRetryListener(EndQuizCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSecondaryClick() {
    callback.activity.endTest(callback.timeMillis, callback.position, callback.activity.getString(R.string.loading), "");
  }

  @Override
  public void onPrimaryClick() {
  }
}
