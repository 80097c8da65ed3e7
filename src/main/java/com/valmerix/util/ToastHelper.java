package com.valmerix.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {

    /** Tells the user to verify (or enter) the phone number first; empty text uses the usual wording. */
    public static void showVerificationPopup(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? "Please verify your mobile number to continue" : message;
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    private ToastHelper() {
    }
}
