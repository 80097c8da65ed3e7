package com.valmerix.activity;

class SaveAnswerCallback$RetryRunnable implements Runnable {
  final SaveAnswerCallback callback;

  SaveAnswerCallback$RetryRunnable(SaveAnswerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Raising the count before each automatic retry stops the retries at 2.
    callback.activity.visibleNumberCount++;
    callback.activity.saveAnswerTime(callback.timeMillis, callback.position);
  }
}
