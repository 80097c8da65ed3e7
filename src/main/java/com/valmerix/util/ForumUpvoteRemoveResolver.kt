/*
 * Handles the response of the Forum_Upvote_Remove call. The server's message is shown in a warning
 * dialog only when the status is 406; other statuses and failures produce nothing here.
 */
package com.valmerix.util

import android.app.Activity
import com.valmerix.R
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver

class ForumUpvoteRemoveResolver(
    private val activity: Activity,
    apiParams: String
) : ResponseResolver<StatusMessage>(activity, false, true, "Forum_Upvote_Remove", apiParams) {
    override fun failure(error: APIError) {

    }

    override fun success(response: StatusMessage?) {
        if (response != null && response.status == 406) {
            // The dialog's OK action is an empty lambda, so closing it has no further effect.
            CommonAlertDialog.create(activity)
                .showDialog(
                    activity.getString(R.string.warning),
                    response.message, activity.getString(R.string.okay),
                    false
                ) {}
        }
    }
}
