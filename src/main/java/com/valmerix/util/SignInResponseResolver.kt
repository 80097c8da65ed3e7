/*
 * Handles the sign-in response. A result counts as a success only when it is non-null, its userId
 * is positive and its token is non-empty. In that case it logs an event, then sends device info
 * and fetches the user's preferences on the UI thread. Any other successful body shows the
 * credentials warning. On failure, a message that mentions email or password gets a two-button
 * dialog that can lead to OTP login. Any other message gets a plain alert with an okay button.
 */
package com.valmerix.util

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog

import com.valmerix.R
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.datamodels.UserData
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

class SignInResponseResolver(
    private val activity: Activity,
    private val analytics: FirebaseAnalytics,
    apiParams: String
) : ResponseResolver<UserData?>(activity, false, false, "SignIn", apiParams) {
    override fun success(data: UserData?) {
        if (data != null && data.userId > 0 && !TextUtils.isEmpty(data.token)) {
            analytics.logEvent("LoginScr_login_successful", null)
            activity.runOnUiThread { onSignInSuccess(activity, data) }
        } else {
            CommonAlertDialog.create(activity).showDialog(
                activity.getString(R.string.warning),
                activity.getString(R.string.error_credentials),
                activity.getString(R.string.ok),
                false
            ) {
                onDialogDismiss()
            }
        }
    }

    /**
     * Login goes on through fetchUserPreferences, which is given the same token and user data.
     */
    private fun onSignInSuccess(activity: Activity, data: UserData) {
        AppUtils.sendDeviceInfo(activity, data.token)
        AppUtils.fetchUserPreferences(activity, data.token, data)
    }

    private fun onDialogDismiss() {}

    override fun failure(error: APIError) {
        val alertDialog: AlertDialog
        val message = error.message
        // The match ignores case because both checks lowercase the message with the default
        // locale. For example, "Invalid Password" contains "password" and gets the two-button
        // dialog. The non-empty check runs first, so the !! only ever sees a non-null message.
        if (!TextUtils.isEmpty(message) && (message!!.lowercase(Locale.getDefault())
                .contains("email") || message.lowercase(Locale.getDefault()).contains("password"))
        ) {
            // LoginOtpRedirectListener acts only on the secondary button, which opens the OTP
            // login screen.
            TwoButtonDialog.create(activity).showDialog(
                null,
                message,
                "Try with Phone Number",
                "Try with another Email Id",
                true,
                LoginOtpRedirectListener(analytics, activity)
            )
        } else {
            alertDialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.okay) { d: DialogInterface?, which: Int ->
                    onDialogButtonClick(
                        d,
                        which
                    )
                }
                .setCancelable(true)
                .create()
            try {
                // The dialog is not shown if the activity is finishing or destroyed. Any exception
                // thrown by show() is caught, and its stack trace is printed.
                if (!activity.isFinishing && !activity.isDestroyed) alertDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onDialogButtonClick(d: DialogInterface?, which: Int) {}
}
