/*
 * Satisfies Razorpay's payment-methods callback by ignoring both the received list and any error.
 */
package com.valmerix.activity;

import com.razorpay.PaymentMethodsCallback;

class NoOpPaymentMethodsCallback implements PaymentMethodsCallback {
  @Override
  public void onPaymentMethodsReceived(String response) {}

  @Override
  public void onError(String errorResponse) {}
}
