/*
 * Handles the UpdateUserPhone response for a number the user entered. Status 200 saves the new
 * code and number as verified in the user repository, then finishes the activity with an OK
 * result. Any other status, including a null response, opens an error dialog. The dialog's
 * secondary action, handled by PhoneRetryListener, sends the same update again.
 */
package com.valmerix.util

import android.app.Activity
import android.widget.Toast
import com.valmerix.R
import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver

class PhoneNumberUpdateResolver(
    private val activity: Activity,
    private val userRepository: UserDataRepository,
    private val isdCode: String,
    private val phone: String,
    apiParams: String
) : ResponseResolver<StatusMessage>(
    activity,
    true,
    true,
    "UpdateUserPhone",
    apiParams
) {

    override fun success(response: StatusMessage?) {
        if (response?.status == 200) {

            Toast.makeText(activity, "Phone number updated successfully!", Toast.LENGTH_SHORT)
                .show()

            // The !! throws if no user data is stored, so a successful update expects user data to
            // be present already.
            val userData = userRepository.userData!!
            userData.isdCode = isdCode
            userData.phone = phone
            userData.isMobileVerified = true
            userRepository.updateUserData(userData)

            CommonUtil.finishWithResultOk(activity)
        } else {

            TwoButtonDialog.create(activity)
                .showDialog(
                    activity.getString(R.string.error),
                    response?.message,
                    activity.getString(R.string.retry),
                    activity.getString(R.string.cancel),
                    false,
                    PhoneRetryListener(activity, isdCode, phone)
                )
        }
    }

    override fun failure(error: APIError) {}
}
