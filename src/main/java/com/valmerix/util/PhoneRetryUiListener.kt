package com.valmerix.util

import android.app.Activity
import com.valmerix.commondialog.TwoButtonDialog

class PhoneRetryUiListener(
    private val activity: Activity,
    private val phoneNumber: String,
    private val countryCode: String
) : TwoButtonDialog.ConfirmCallback {

    override fun onPrimaryClick() {}

    /**
     * The update call is posted to the UI thread. The country code goes first, as
     * updatePhoneNumber takes it.
     */
    override fun onSecondaryClick() {
        activity.runOnUiThread {
            CommonUtil.updatePhoneNumber(activity, countryCode, phoneNumber)
        }
    }
}
