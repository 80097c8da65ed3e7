// Stand-in for Razorpay Custom UI (not served by any registry) for this build.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String description);
}
