/*
 * Handles the response to the add-profile-image request for the edit profile screen. Both outcomes
 * first dismiss the loading dialog and remove the activity's pending uploading, resizing and
 * thumbnail runnables from its main handler and the long-wait runnable from its timeout handler.
 * On success with both image URLs present, a confirmation dialog is shown. Its OK action stores
 * the URLs in the user data, persists that data, loads the short image into the profile view and
 * broadcasts "profile_updated". On failure, a two-button dialog offers a retry through
 * ImagePickDialogCallback.
 */
package com.valmerix.ui.activities

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valmerix.R
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.customViews.LoadingDialog
import com.valmerix.datamodels.ImageList
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.util.CircleTransformation
import com.squareup.picasso.Picasso

class AddProfileImageResolver(
    private val activity: EditProfileActivityKot,
    keyResId: String
) : ResponseResolver<ImageList?>(activity, "addProfileImage", keyResId) {
    override fun success(imageList: ImageList?) {
        // Dismiss loading dialog and cancel pending callbacks
        LoadingDialog.dismiss()
        // Each removal is skipped when the runnable or handler is null; otherwise these posted
        // steps could still run after the response has already been handled.
        activity.getUploadingRunnable()?.let { activity.getMainHandler()?.removeCallbacks(it) }
        activity.getResizingRunnable()?.let { activity.getMainHandler()?.removeCallbacks(it) }
        activity.getThumbnailRunnable()?.let { activity.getMainHandler()?.removeCallbacks(it) }
        activity.getLongWaitRunnable()?.let { activity.getTimeoutHandler()?.removeCallbacks(it) }
        // TextUtils.isEmpty is true for null as well as "", so a null list, or for example
        // originalImage set with shortImage "", takes the error branch.
        if (TextUtils.isEmpty(imageList?.originalImage) || TextUtils.isEmpty(imageList?.shortImage)) {
            CommonAlertDialog.create(activity).showDialog(
                activity.getString(R.string.error),
                activity.getString(R.string.something_went_wrong),
                activity.getString(R.string.ok),
                false
            ) { doNothing() }
        } else {
            // The profile is only updated when the user taps OK. The imageList!! cannot fail here
            // because a null list already made the check above true.
            CommonAlertDialog.create(activity).showDialog(
                null,
                "Profile image updated successfully.",
                activity.getString(R.string.ok),
                true
            ) { updateProfileImage(activity, imageList!!) }
        }
    }

    /**
     * Writes both URLs into the activity's user data, then passes that object to the session store
     * so the stored copy matches.
     */
    private fun updateProfileImage(activity: EditProfileActivityKot, imageList: ImageList) {
        if (activity.getUserData() != null) activity.getUserData()?.setOImage(imageList.originalImage)
        if (activity.getUserData() != null) activity.getUserData()?.setSImage(imageList.shortImage)
        if (activity.getUserSessionStore() != null) activity.getUserSessionStore()?.updateUserData(activity.getUserData())
        if (!TextUtils.isEmpty(imageList.shortImage)) {
            val profileImage: String = imageList.shortImage!!.replace("http:", "https:")
            // Picasso loads asynchronously and shows the placeholder until the image arrives.
            Picasso.get()
                .load(profileImage)
                .placeholder(R.mipmap.user_icon_placeholder)
                .transform(CircleTransformation())
                .into(activity.getProfileImageView())
        }
        // The local broadcast only reaches receivers registered in this app's process. It is sent
        // whether or not the image load above ran.
        val profileIntent = Intent("profile_updated")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(profileIntent)
    }

    /**
     * Button action for the error dialog; it leaves all state unchanged.
     */
    private fun doNothing() {
    }

    /**
     * Repeats the same cleanup as success and shows the API error message as the body.
     * ImagePickDialogCallback re-runs the upload on its secondary click and does nothing on its
     * primary click.
     */
    override fun failure(error: APIError) {
        // Dismiss loading dialog and cancel pending callbacks before showing dialog
        LoadingDialog.dismiss()
        activity.getUploadingRunnable()?.let { activity.getMainHandler()?.removeCallbacks(it) }
        activity.getResizingRunnable()?.let { activity.getMainHandler()?.removeCallbacks(it) }
        activity.getThumbnailRunnable()?.let { activity.getMainHandler()?.removeCallbacks(it) }
        activity.getLongWaitRunnable()?.let { activity.getTimeoutHandler()?.removeCallbacks(it) }

        // Show error with retry option
        TwoButtonDialog.create(activity).showDialog(
            activity.getString(R.string.error),
            error.message,
            activity.getString(R.string.retry),
            activity.getString(R.string.cancel),
            true,
            ImagePickDialogCallback(activity)
        )
    }
}
