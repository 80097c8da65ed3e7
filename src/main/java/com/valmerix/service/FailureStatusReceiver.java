package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valmerix.activity.SubscriptionPaymentActivity;

/**
 * Alarm set by PaymentUtil an hour after a payment did not complete (request code -273, extras
 * bundleId and bundleTitle); it is cancelled when the payment succeeds. While failed_status is
 * still set, tells the user the payment did not go through and opens the payment screen for the
 * same bundle.
 */
public class FailureStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // failed_status is set when a payment fails and cleared when one succeeds.
        if (!prefs.getBoolean("failed_status", false))
            return;
        int bundleId = intent.getIntExtra("bundleId", 0);
        String bundleTitle = intent.getStringExtra("bundleTitle");
        Bundle extras = new Bundle();
        extras.putString("catId", prefs.getString("catId", "0"));
        extras.putString("catName", prefs.getString("catName", "0"));
        extras.putString("courseId", "0");
        extras.putInt("bundleId", bundleId);
        extras.putString("source", "Payment Failure Notification");
        Intent payment = new Intent(context, SubscriptionPaymentActivity.class);
        payment.putExtras(extras);
        String what = TextUtils.isEmpty(bundleTitle) ? "your plan" : bundleTitle;
        ReminderNotifier.notify(context, 5303, "Payment not completed",
                "Your payment for " + what + " did not go through. Tap to try again.", payment);
    }
}
