/*
 * Handles the result of saving an answer's time. Success needs no action. Failure either resends
 * quietly through SaveAnswerRetryRunnable or shows a one-button error dialog whose button resends
 * through SaveAnswerRetryListener.
 */
package com.valmerix.activity;

import android.app.Activity;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

/**
 * Retries a failed answer-time save, stepping the activity's retryCount, which
 * EndQuizCallback also uses.
 */
class SaveAnswerCallback extends ResponseResolver<StatusMessage> {
  final TestActivity activity;
  /**
   * Kept so that each retry repeats saveAnswerTime with the same time and position.
   */
  final long timeMillis;
  final int position;

  SaveAnswerCallback(TestActivity activity, Activity context, String successMessage,
      String errorMessage, long timeMillis, int position) {
    super(context, successMessage, errorMessage);
    this.activity = activity;
    this.timeMillis = timeMillis;
    this.position = position;
  }

  @Override
  public void failure(APIError error) {
    // A count of 0 or 1 retries at once, 2 resets the count to 1 and asks the user, and higher
    // values do nothing. Unlike the end-test path, no loading dialog is dismissed here.
    if (activity.retryCount < 2) {
      activity.runOnUiThread(new SaveAnswerRetryRunnable(this));
    } else if (activity.retryCount == 2) {
      activity.retryCount = 1;
      CommonAlertDialog.create(activity)
          .showDialog("Error", error.getMessage(), activity.getString(R.string.retry), false,
              new SaveAnswerRetryListener(this));
    }
  }

  @Override
  public void success(StatusMessage data) {
  }
}
