package com.payu.otpparser

/** Lets OtpHandler tell its owner that the observed activity is destroyed. */
interface OtpHandlerCallback {
    fun lifeCycleOnDestroy()
}
