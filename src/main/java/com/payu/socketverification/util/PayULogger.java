package com.payu.socketverification.util;

import android.util.Log;

/**
 * Debugging and logging util for the SDK.
 */
public class PayULogger {
    /**
     * Writes only when the "PAYU" tag is loggable at VERBOSE; otherwise the message is dropped.
     */
    public static synchronized void log(String log) {
        if (Log.isLoggable("PAYU", Log.VERBOSE)) {
            Log.v("PAYU", log);
        }
    }
}
