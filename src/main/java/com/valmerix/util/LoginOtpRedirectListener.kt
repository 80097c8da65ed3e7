/*
 * Handles the two buttons of a confirmation dialog. The primary button does nothing. The secondary
 * button logs an analytics event and starts LoginOtpActivity from the given activity.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Intent

import com.valmerix.activity.LoginOtpActivity
import com.valmerix.commondialog.TwoButtonDialog
import com.google.firebase.analytics.FirebaseAnalytics

class LoginOtpRedirectListener(
    private val analytics: FirebaseAnalytics,
    private val activity: Activity
) : TwoButtonDialog.ConfirmCallback {
    override fun onPrimaryClick() {}
    override fun onSecondaryClick() {
        analytics.logEvent("LoginScr_login_otp_click", null)
        activity.startActivity(Intent(activity, LoginOtpActivity::class.java))
    }
}
