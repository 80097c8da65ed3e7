/*
 * Sends the request that ends a test and reacts to its outcome. A success records the whole
 * seconds taken and closes the screen with results. A failure either retries quietly through
 * EndQuizRetryRunnable or, after repeated failures, asks the user through a dialog wired to
 * EndQuizRetryListener.
 */
package com.valmerix.activity;

import android.app.Activity;

import com.valmerix.R;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

/**
 * Ends the test. Failures follow the same counter steps as SaveAnswerCallback and share
 * retryCount.
 */
class EndQuizCallback extends ResponseResolver<StatusMessage> {
  final TestActivity activity;
  /**
   * timeMillis and position are kept only so that each retry repeats endTest with the same
   * arguments.
   */
  final long timeMillis;
  final int position;

  EndQuizCallback(TestActivity activity, Activity context, String apiName,
      String apiParams, long timeMillis, int position) {
    super(context, apiName, apiParams);
    this.activity = activity;
    this.timeMillis = timeMillis;
    this.position = position;
  }

  @Override
  public void failure(APIError error) {
    // If retryCount starts at 0, the first two failures retry silently (0 to 1, then 1 to 2). The
    // third failure finds 2, resets it to 1 and asks the user, so each manual retry gets one more
    // silent attempt before the dialog returns. Values above 2 do nothing.
    if (activity.retryCount < 2) {
      activity.runOnUiThread(new EndQuizRetryRunnable(this));
    } else if (activity.retryCount == 2) {
      activity.retryCount = 1;
      // The loading dialog is dismissed before the error dialog appears, because no request is
      // running while the user decides.
      LoadingDialog.dismissDialog();
      TwoButtonDialog.create(activity)
          .showDialog("Error", error.getMessage(), activity.getString(R.string.retry),
              activity.getString(R.string.cancel), false,
              new EndQuizRetryListener(this));
    }
  }

  @Override
  public void success(StatusMessage data) {
    // Integer division drops the remainder, so 125,900 ms elapsed gives 125 seconds. The value is
    // set before finishAndShowResult runs.
    activity.timeTakenSeconds = (System.currentTimeMillis() - activity.attemptStartMillis) / 1000L;
    LoadingDialog.dismissDialog();
    activity.finish();
    activity.finishAndShowResult();
  }
}
