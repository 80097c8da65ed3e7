/*
 * Handles the response of the GetUserSpecificCouponInstallLink call. The returned message is
 * appended as a referrer to the app's invite link, and the link is offered through the system
 * share chooser. When the message is empty, a short error toast appears instead.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.valmerix.R
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver

class CouponShareResolver(
    private val activity: Activity,
    apiParams: String
) : ResponseResolver<StatusMessage>(
    activity,
    true,
    true,
    "GetUserSpecificCouponInstallLink",
    apiParams
) {


    override fun success(response: StatusMessage?) {
        // TextUtils.isEmpty treats a null response and a null or empty message the same way, so
        // any of these leads to the toast.
        if (!TextUtils.isEmpty(response?.message)) {
            var applink =
                activity.getString(R.string.invite_link) + "&referrer=" + response?.message
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, applink)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, "Share using")
            activity.startActivity(shareIntent)
        } else {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun failure(error: APIError) {

    }
}
