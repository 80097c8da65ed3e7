/*
 * Checks a login result, then either finishes the login or shows a credentials warning. A user
 * counts as valid only when userId is positive and the token is non-empty. For a first-time user,
 * onNext logs a signup event chosen by isGoogleSignup. It then clears the stored device limit and
 * finishes login on the UI thread. An error from the stream shows a warning dialog with the
 * error's text.
 */
package com.valmerix.util

import android.app.Activity
import android.content.SharedPreferences
import android.text.TextUtils

import com.valmerix.R
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.datamodels.UserData
import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class LoginObserver(
    private val isGoogleSignup: Boolean,
    private val analytics: FirebaseAnalytics,
    private val preferences: SharedPreferences,
    private val activity: Activity
) : Observer<UserData> {
    override fun onSubscribe(compositeDisposable: Disposable) {}
    override fun onNext(userdata: UserData) {
        // For example, userId 0 with any token fails this check, and so does userId 42 with an
        // empty token. Both show the error_credentials dialog.
        val check = userdata.userId > 0 && !TextUtils.isEmpty(userdata.token)
        if (check) {
            if (userdata.isFirstTime == 1) {
                if (isGoogleSignup) {
                    analytics.logEvent("Google_signup_successful", null)
                } else {
                    analytics.logEvent("Google_onetap_signup_Successful", null)
                }
            }
            // The device limit is reset to an empty string before login completes. apply() writes
            // it in the background.
            preferences.edit().putString("infinity_device_limit", "").apply()
            activity.runOnUiThread { completeLogin(activity, userdata) }

        } else {
            CommonAlertDialog.create(activity).showDialog(
                activity.getString(R.string.warning),
                activity.getString(R.string.error_credentials),
                activity.getString(R.string.ok),
                false
            ) {
                onLoginDialogDismissed()
            }
        }
    }

    /**
     * Device info is always sent first. A first-time user goes straight to processUserLogin. A
     * returning user goes through fetchUserPreferences, which is given the token and the user
     * data.
     */
    private fun completeLogin(activity: Activity, userdata: UserData) {
        val token = userdata.token
        AppUtils.sendDeviceInfo(activity, token)
        if (userdata.isFirstTime == 1) {
            AppUtils.processUserLogin(activity, userdata)
        }
        else {
            AppUtils.fetchUserPreferences(activity, token, userdata)
        }
    }

    private fun onLoginDialogDismissed() {}

    /**
     * Errors show a warning dialog on the UI thread.
     */
    override fun onError(e: Throwable) {
        activity.runOnUiThread {
            CommonAlertDialog.create(activity).showDialog(
                activity.getString(R.string.warning),
                e.localizedMessage ?: activity.getString(R.string.something_went_wrong),
                activity.getString(R.string.ok),
                false
            ) {
                onLoginDialogDismissed()
            }
        }
    }
    override fun onComplete() {}

}
