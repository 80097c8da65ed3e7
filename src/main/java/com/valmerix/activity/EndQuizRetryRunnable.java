/*
 * Runs on the UI thread to count one silent retry and then resend endTest with a longer-wait
 * message.
 */
package com.valmerix.activity;

class EndQuizRetryRunnable implements Runnable {
  final EndQuizCallback callback;

  EndQuizRetryRunnable(EndQuizCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Raised before the call so that the next failure sees the new count.
    callback.activity.retryCount++;
    callback.activity
        .endTest(callback.timeMillis, callback.position, "This is taking a bit longer, please wait...", "");
  }
}
