package com.payu.otpparser

/**
 * What the app receives from OtpParser: the OTP read from the SMS, or the user's refusal (then
 * the OTP is typed by hand).
 */
interface OtpCallback {
    fun onOtpReceived(otp: String)

    fun onUserDenied()
}
