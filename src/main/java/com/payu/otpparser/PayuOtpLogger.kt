package com.payu.otpparser

import android.util.Log

object PayuOtpLogger {
    /**
     * Logging is enabled when the `PAYU-OTP` tag is loggable at VERBOSE level, e.g.
     *
     *      adb shell setprop log.tag.PAYU-OTP VERBOSE
     */
    val DEBUG_ENABLED = Log.isLoggable("PAYU-OTP", Log.VERBOSE)
    /**
     * DEBUG_ENABLED is read once, so the tag must be loggable before this object first loads.
     */
    fun log(message: String){
        if (DEBUG_ENABLED) {
            Log.v("PAYU-OTP", message)
        }
    }
}
