/*
 * Handles the UpdateUserPhone response. On status 200 it logs an analytics event, saves the
 * country code and number from the response as verified in the user repository, and broadcasts
 * them locally as "code-number" under user_data_updated. When the activity is a phone input or
 * phone verify screen, it also returns that string as the result and finishes the activity. Any
 * other status shows an error dialog whose secondary action, through PhoneRetryUiListener, retries
 * with the number and code given to the constructor.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valmerix.R
import com.valmerix.activity.PhoneInputActivity
import com.valmerix.activity.PhoneVerifyActivity
import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver
import com.google.firebase.analytics.FirebaseAnalytics

class TruecallerPhoneUpdateResolver(
    private val activity: Activity,
    private val userRepository: UserDataRepository,
    private val phoneNumber: String,
    private val countryCode: String,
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

            FirebaseAnalytics.getInstance(activity)
                .logEvent("Phone_truecaller_verified", null)

            val code = response.getcCode()
            val number = response.phone

            // The saved values come from the server response; the code and number passed to the
            // constructor are used only for the retry.
            val userData = userRepository.userData!!
            userData.isdCode = response.getcCode()
            userData.phone = response.phone
            userData.isMobileVerified = true

            userRepository.updateUserData(userData)

            val fullNumber = "$code-$number"
            val broadcastIntent = Intent("user_data_updated")
            broadcastIntent.putExtra("phone_number", fullNumber)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent)

            // Other activity types still get the saved data and the broadcast but stay open.
            when (activity) {

                is PhoneInputActivity,
                is PhoneVerifyActivity -> {

                    val resultIntent = Intent()
                    resultIntent.data = Uri.parse("$code-$number")
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                }
            }

        } else {

            TwoButtonDialog.create(activity)
                .showDialog(
                    activity.getString(R.string.error),
                    response?.message,
                    activity.getString(R.string.retry),
                    activity.getString(R.string.cancel),
                    false,
                    PhoneRetryUiListener(activity, phoneNumber, countryCode)
                )
        }
    }

    override fun failure(error: APIError) {}
}
