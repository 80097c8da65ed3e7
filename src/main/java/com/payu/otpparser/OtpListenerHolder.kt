package com.payu.otpparser

/** Holds the app's OtpCallback for the current listening session. */
object OtpListenerHolder {
    @JvmStatic
    var callback: OtpCallback? = null
}
