/*
 * Handles the response of the forum upvote request. It shows a warning dialog only when the body
 * is non-null and its status is 406, using the server's message as the dialog text. Any other
 * status, a null body, or a failure gives no visible result.
 */
package com.valmerix.util

import android.app.Activity

import com.valmerix.R
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver

class ForumUpvoteResolver(
    private val activity: Activity,
    apiParams: String
) : ResponseResolver<StatusMessage?>(activity, false, true, "Forum_Upvote", apiParams) {
    override fun success(data: StatusMessage?) {
        if (data != null) {
            if (data.status == 406) {
                CommonAlertDialog.create(activity).showDialog(
                    activity.getString(R.string.warning),
                    data.message,
                    activity.getString(R.string.okay),
                    false
                ) { onMessageDismissed() }
            }
        }
    }

    private fun onMessageDismissed() {}
    /**
     * Failures are dropped, so a failed upvote shows the user nothing.
     */
    override fun failure(error: APIError) {}
}
