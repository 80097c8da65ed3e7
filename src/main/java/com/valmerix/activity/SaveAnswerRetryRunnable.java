/*
 * Counts one silent retry on the activity, then resends the answer-time save with the same
 * arguments.
 */
package com.valmerix.activity;

class SaveAnswerRetryRunnable implements Runnable {
  final SaveAnswerCallback callback;

  SaveAnswerRetryRunnable(SaveAnswerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.activity.retryCount++;
    callback.activity.saveAnswerTime(callback.timeMillis, callback.position);
  }
}
