/*
 * Moves to the UI thread to refresh the shown price, so it can be run from any thread. The animate
 * flag is passed along unchanged.
 */
package com.valmerix.activity;

class PriceUpdateRunnable implements Runnable {
  final SubscriptionPaymentActivity activity;
  final boolean animate;

  PriceUpdateRunnable(SubscriptionPaymentActivity activity,
      boolean animate) {
    this.activity = activity;
    this.animate = animate;
  }

  @Override
  public void run() {
    activity.runOnUiThread(new PriceUpdateUiRunnable(this));
  }
}
