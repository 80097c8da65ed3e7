// Stand-in for Firebase Crashlytics (a crash-reporting service that reports to Google's servers) for this build.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Keeps the user id that crash reports would carry; nothing is sent anywhere. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
        Log.d("FirebaseCrashlytics", "user id for crash reports: " + userId);
    }
}
