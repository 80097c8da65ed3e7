package com.valmerix.activity;

import com.valmerix.commondialog.CommonAlertDialog;

class SaveAnswerCallback$RetryListener implements CommonAlertDialog.ButtonClickListener {
  final SaveAnswerCallback callback;

  SaveAnswerCallback$RetryListener(SaveAnswerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onButtonClick() {
    // The user's retry leaves the counter as the failure handler reset it.
    callback.activity.saveAnswerTime(callback.timeMillis, callback.position);
  }
}
