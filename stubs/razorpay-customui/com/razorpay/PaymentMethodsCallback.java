// Stand-in for Razorpay Custom UI (not served by any registry) for this build.
package com.razorpay;

public interface PaymentMethodsCallback {
    void onPaymentMethodsReceived(String result);

    void onError(String error);
}
