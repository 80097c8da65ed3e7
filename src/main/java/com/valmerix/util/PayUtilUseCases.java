/*
 * Exposes PaymentApiUtility's payment steps under the names the dialogs call, each as a one-line
 * forward with its arguments unchanged. The Razorpay pair, the PayU pair and the submit/verify
 * pair each share one parent method, so both names in a pair behave the same.
 */
package com.valmerix.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.valmerix.callback.RazorPayCallback;
import com.valmerix.callback.TextAndDoneCallback;
import com.valmerix.viewmodels.SubscriptionViewModel;

import java.util.HashMap;

/**
 * The payment steps the payment dialogs use, as PaymentApiUtility performs them: create the
 * Razorpay order, fetch the PayU transaction, then send the result to the server, which alone
 * decides whether the purchase went through.
 */
public class PayUtilUseCases extends PaymentApiUtility {

    /**
     * The activity, view model and lifecycle owner go straight to the parent; this class keeps no
     * state of its own.
     */
    public PayUtilUseCases(Activity activity, SubscriptionViewModel subscriptionViewModel, LifecycleOwner lifecycleOwner) {
        super(activity, subscriptionViewModel, lifecycleOwner);
    }

    /**
     * Twin of initiateRazorpayPayment below, with identical arguments and effect.
     */
    public void initRazorpayPayment(HashMap<String, String> params, int paymentOption, WebView webView, String currency,
                                    RazorPayCallback callback) {
        paySubscriptionWithRazorPay(params, paymentOption, webView, currency, callback);
    }

    public void initiateRazorpayPayment(HashMap<String, String> params, int paymentOption, WebView webView, String currency,
                                        RazorPayCallback callback) {
        paySubscriptionWithRazorPay(params, paymentOption, webView, currency, callback);
    }

    /**
     * Twin of initiatePayuPayment. The amounts, route, purchase type and validity date are handed
     * on as given, with no checks here.
     */
    public void initPayuPayment(HashMap<String, String> params, int paymentOption, int paymentRoute, int purchaseType,
                                double actualAmountPrevious, double actualAmountFinal, String subscriptionValidDate,
                                boolean isFinalAdded, TextAndDoneCallback callback) {
        fetchPayuTransaction(params, paymentOption, paymentRoute, purchaseType, actualAmountPrevious, actualAmountFinal,
                subscriptionValidDate, isFinalAdded, callback);
    }

    public void initiatePayuPayment(HashMap<String, String> params, int paymentOption, int paymentRoute, int purchaseType,
                                    double actualAmountPrevious, double actualAmountFinal, String subscriptionValidDate,
                                    boolean isFinalAdded, TextAndDoneCallback callback) {
        fetchPayuTransaction(params, paymentOption, paymentRoute, purchaseType, actualAmountPrevious, actualAmountFinal,
                subscriptionValidDate, isFinalAdded, callback);
    }

    /** Sends the PayU transaction to the server for checking. */
    public void submitPayuTransaction(HashMap<String, String> params) {
        sendSubscriptionRequest(params);
    }

    /**
     * Makes the same parent call as submitPayuTransaction, so the two names are interchangeable.
     */
    public void verifyPayment(HashMap<String, String> params) {
        sendSubscriptionRequest(params);
    }

    /**
     * Takes the three values of an onActivityResult call and passes them on unchanged.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onRazorPayActivityResult(requestCode, resultCode, data);
    }
}
