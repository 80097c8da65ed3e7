package com.payu.otpparser

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Does the listening for OtpParser. With RECEIVE_SMS granted it reads incoming SMS directly;
 * otherwise it starts the SMS User Consent flow, whose consent screen is answered through
 * OtpParser.onActivityResult. Receivers are released when the activity is destroyed.
 */
class OtpHandler(activity: ComponentActivity, private val handlerCallback: OtpHandlerCallback) :
    DefaultLifecycleObserver, SmsReceiver.SmsReceiverListener {

    var context: ComponentActivity? = activity
    val permissionRequestCode = 1003
    private val consentRequestCode = 1004
    var merchantKey: String? = null
    var txnId: String? = null
    private var smsReceiver: SmsReceiver? = null

    fun startSmsRetriever() {
        val activity = context ?: return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            registerReceiver()
            return
        }
        trackEvent("consent_flow_started")
        release()
        smsReceiver = SmsReceiver(this)
        register(activity, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION)
        SmsRetriever.getClient(activity).startSmsUserConsent(null)
            .addOnFailureListener { trackEvent("consent_flow_failed") }
    }

    /** Listens to incoming SMS directly; needs RECEIVE_SMS. */
    fun registerReceiver() {
        val activity = context ?: return
        release()
        smsReceiver = SmsReceiver(this)
        register(activity, IntentFilter("android.provider.Telephony.SMS_RECEIVED"), null)
        trackEvent("receiver_registered")
    }

    // From API 33 a receiver must say whether other apps may send to it; these come from the system.
    private fun register(activity: ComponentActivity, filter: IntentFilter, permission: String?) {
        if (Build.VERSION.SDK_INT >= 33)
            activity.registerReceiver(smsReceiver, filter, permission, null, Context.RECEIVER_EXPORTED)
        else
            activity.registerReceiver(smsReceiver, filter, permission, null)
    }

    fun trackEvent(event: String) {
        PayuOtpLogger.log("event: $event" + (txnId?.let { " txnid=$it" } ?: ""))
    }

    fun release() {
        val receiver = smsReceiver ?: return
        smsReceiver = null
        try {
            context?.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            PayuOtpLogger.log("receiver was not registered")
        }
    }

    override fun onConsentIntent(intent: Intent?) {
        val activity = context
        if (intent == null || activity == null || activity.isFinishing) return
        trackEvent("consent_screen_shown")
        activity.startActivityForResult(intent, consentRequestCode)
    }

    override fun onTimeout() {
        trackEvent("sms_timeout")
        release()
    }

    override fun onSmsMessage(message: String) {
        // Same rule as the consent path: 6 to 8 digits starting at a word boundary.
        val otp = Regex("\\b(\\d{6,8})").find(message)?.value ?: return
        trackEvent("otp_fetched_receiver")
        OtpListenerHolder.callback?.onOtpReceived(otp)
        release()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        release()
        OtpListenerHolder.callback = null
        context = null
        handlerCallback.lifeCycleOnDestroy()
    }
}
