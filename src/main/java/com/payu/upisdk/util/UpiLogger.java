package com.payu.upisdk.util;

import android.util.Log;

/** Verbose logging of the UPI SDK, on when the PAYU-UPI tag is loggable at VERBOSE. */
public final class UpiLogger {

    private UpiLogger() {
    }

    public static void log(String message) {
        if (Log.isLoggable("PAYU-UPI", Log.VERBOSE)) {
            Log.v("PAYU-UPI", message);
        }
    }
}
