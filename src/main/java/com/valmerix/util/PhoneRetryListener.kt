/*
 * Dialog callback whose secondary button repeats the phone update with the same code and number;
 * the primary button does nothing.
 */
package com.valmerix.util

import android.app.Activity
import com.valmerix.commondialog.TwoButtonDialog

class PhoneRetryListener(
    private val activity: Activity,
    private val isdCode: String,
    private val phone: String
) : TwoButtonDialog.ConfirmCallback {

    override fun onPrimaryClick() {}

    override fun onSecondaryClick() {
        CommonUtil.updatePhoneNumber(activity, isdCode, phone)
    }
}
