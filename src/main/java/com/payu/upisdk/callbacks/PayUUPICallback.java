package com.payu.upisdk.callbacks;

import com.payu.upisdk.PaymentOption;

/**
 * What the merchant app hears from the UPI SDK. Every method has an empty default, so an app
 * overrides only the results it handles.
 */
public abstract class PayUUPICallback {

    public void onPaymentSuccess(String payuResponse, String merchantResponse) {
    }

    public void onPaymentFailure(String payuResponse, String merchantResponse) {
    }

    public void onUpiErrorReceived(int code, String errorMessage) {
    }

    public void isPaymentOptionAvailable(boolean isAvailable, PaymentOption paymentOption) {
    }

    public void onCommandResponse(String command, String response) {
    }
}
