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
     * The update call is posted to the UI thread. Arguments are passed in this class's field
     * order.
     */
    override fun onSecondaryClick() {
        activity.runOnUiThread {
            CommonUtil.updatePhoneNumber(activity, phoneNumber, countryCode)
        }
    }
}
