/*
 * Receives each stage of a Razorpay payment: order creation, payment start, verification, then the
 * error or success outcome. The payment failure sheet relays every call unchanged to its listener.
 */
package com.valmerix.callback;

import com.razorpay.Razorpay;

public interface RazorPayCallback {
    void onOrderCreated(Razorpay razorpay, String first, String orderStatus, String id, String desc, String orderId, String extraData);//razor payment
    void onPaymentStarted(Razorpay razorpay, String amount, String status, String orderId, String paymentId);//razor payment
    void onPaymentVerified(boolean isSuccess, String orderId, String paymentId);//razor payment
    void onPaymentError(int code, String response);
    void onPaymentSuccess(String paymentId);
}
