/*
 * The dialog's only button resends the failed answer-time save. retryCount was just reset to 1, so
 * one silent retry follows before the dialog returns.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonAlertDialog;

class SaveAnswerRetryListener implements CommonAlertDialog.ButtonClickListener {
  final SaveAnswerCallback callback;

  SaveAnswerRetryListener(SaveAnswerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onButtonClick() {
    callback.activity.saveAnswerTime(callback.timeMillis, callback.position);
  }
}
