/*
 * Receives SMS broadcasts and passes them to a SmsReceiverListener in one of two forms. A
 * retriever broadcast carries a status: success delivers the consent intent, timeout reports a
 * timeout, and any other code is ignored. Any other intent is read as a raw SMS delivery whose
 * PDUs are decoded and joined into one text.
 */
package com.payu.otpparser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsMessage
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsReceiver constructor(val listener: SmsReceiverListener) : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent.extras
            // The status extra is cast straight to Status, so a retriever intent without it throws
            // here.
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            PayuOtpLogger.log("smsRetrieverStatus -" + smsRetrieverStatus.statusCode)
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get consent intent
                    val consentIntent = extras.getParcelable<Intent>(
                        SmsRetriever.EXTRA_CONSENT_INTENT
                    )
                    listener.onConsentIntent(consentIntent)
                }

                CommonStatusCodes.TIMEOUT -> {
                    // waiting for SMS timed out
                    listener.onTimeout()
                }
            }
        } else {

            val myBundle =
                intent?.extras
            // A long SMS arrives as several PDUs. The loop decodes each one in order and
            // concatenates the bodies, so the parts "Your code" and " is 123456" reach the
            // listener as one string.
            val pdus: Array<Any> =
                myBundle?.get("pdus") as Array<Any>
            val messages: Array<SmsMessage?> =
                arrayOfNulls(pdus.size)
            var fullMessage = ""
            for (i in messages.indices) {
                // From API 23 the intent's format extra is passed to createFromPdu; older releases
                // use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val format: String? =
                        intent?.extras?.getString("format")
                    messages[i] =
                        SmsMessage.createFromPdu(pdus[i] as ByteArray, format)
                } else {
                    messages[i] =
                        SmsMessage.createFromPdu(pdus[i] as ByteArray)
                }
                fullMessage += messages[i]?.messageBody
            }

            listener.onSmsMessage(fullMessage)
        }
    }

    interface SmsReceiverListener {
        fun onConsentIntent(intent: Intent?)

        fun onTimeout()

        fun onSmsMessage(message: String)
    }
}
