/*
 * Connects an activity to SMS-based one-time-code capture. A single shared instance owns an
 * OtpHandler that observes the activity's lifecycle. The host activity must forward its
 * onActivityResult and onRequestPermissionsResult calls here. startListening stores the caller's
 * OtpCallback in OtpListenerHolder before starting the handler, so every later result reaches that
 * callback. A consent result is searched for a six-to-eight-digit code, and a permission result
 * either registers the receiver or records the denial in shared preferences. When the handler
 * reports destroy, the instance is dropped so the next getInstance binds to a fresh activity.
 */
package com.payu.otpparser

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever

class OtpParser private constructor(var activity: ComponentActivity) : OtpHandlerCallback {

    @Keep
    companion object {
        @Volatile
        private var mInstance: OtpParser? = null

        /**
         * This is double-checked locking: the volatile read skips the lock once an instance
         * exists, and the second check under the lock stops two threads from building two parsers.
         * Later calls return the existing instance and ignore the activity they pass.
         */
        @JvmStatic
        fun getInstance(activity: ComponentActivity): OtpParser =
            mInstance ?: synchronized(this) {
                mInstance ?: OtpParser(activity).also {
                    mInstance = it
                }
            }
    }

    /**
     * The handler is built at construction, so it wraps the activity given to the first
     * getInstance; the init block then registers it as a lifecycle observer.
     */
    var handler: OtpHandler = OtpHandler(activity, this)

    init {
        activity.lifecycle.addObserver(handler)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handler.apply {
            // The pattern needs a word boundary only before the digits and takes up to eight
            // digits greedily. For "code 123456789" it yields "12345678". When nothing matches,
            // the empty string is passed to onOtpReceived.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Get SMS message contents
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

                // Extract one-time code from the message
                // message should contain the OTP in your expected format
                val otp = message?.let { Regex("\\b(\\d{6,8})").find(it)?.value ?: "" }

                trackEvent("otp_fetched_consent")

                otp?.let { OtpListenerHolder.callback?.onOtpReceived(it) }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                trackEvent("user_denied_consent")

                // Consent denied, user can type OTP manually.
                OtpListenerHolder.callback?.onUserDenied()
            }
            // release runs for every result code, including codes other than OK and CANCELED, so
            // the handler is released after each consent attempt.
            release()
        }
    }


    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        handler.apply {
            if (requestCode == permissionRequestCode) {
                // An empty grantResults, as when the request is interrupted, falls to the denied
                // branch; only the first entry is inspected.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.RECEIVE_SMS)
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        PayuOtpLogger.log("Runtime Permission Granted")
                        trackEvent("permission_granted_receiver")

                        registerReceiver()
                    }
                } else {
                    PayuOtpLogger.log("Runtime Permission Denyied ")
                    trackEvent("permission_denied_receiver")
                    if (context != null && !context!!.isFinishing) {
                        // The denial is recorded under the permission's own name in
                        // OTP_PARSER_PREF, and commit writes it synchronously before the callback
                        // is told.
                        val sharedPreference: SharedPreferences =
                            context!!.getSharedPreferences("OTP_PARSER_PREF", Context.MODE_PRIVATE)
                        val editor: SharedPreferences.Editor = sharedPreference.edit()
                        editor.putBoolean(Manifest.permission.RECEIVE_SMS, true)
                        editor.commit()
                    }
                    OtpListenerHolder.callback?.onUserDenied()
                }
            }
        }
    }

    fun startListening(otpCallback: OtpCallback) {
        OtpListenerHolder.callback = otpCallback
        handler.startSmsRetriever()
    }

    fun startListening(otpCallback: OtpCallback, bundle: Bundle) {
        OtpListenerHolder.callback = otpCallback
        handler.apply {
            // Both extras are optional, but the casts throw ClassCastException if a present value
            // is not a String; they are copied before startSmsRetriever runs.
            if (bundle.get("merchant_key") != null) {
                merchantKey = bundle.get("merchant_key") as String
            }
            if (bundle.get("txnid") != null) {
                txnId = bundle.get("txnid") as String
            }
            startSmsRetriever()
        }
    }

    /**
     * Clearing the singleton lets the next getInstance build a parser, with a new handler, for the
     * next activity.
     */
    override fun lifeCycleOnDestroy() {
        mInstance = null
    }

}
