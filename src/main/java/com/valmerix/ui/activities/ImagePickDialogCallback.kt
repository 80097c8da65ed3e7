/*
 * Retry handler for the failed-upload dialog: the secondary click sends the stored image through
 * the activity's compressAndUpload again, and the primary click does nothing.
 */
package com.valmerix.ui.activities

import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.util.ImageFileHelper
import java.io.File

class ImagePickDialogCallback(private val activity: EditProfileActivityKot) :
    TwoButtonDialog.ConfirmCallback {
    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        // Retry: use previously picked/cropped image
        if (activity.getCropUri() != null) {
            // If ImageFileHelper cannot resolve a path, compressAndUpload receives null.
            val imageFile = ImageFileHelper.getPath(activity, activity.getCropUri()!!)?.let { File(it) }
            activity.compressAndUpload(imageFile)
        } else if (activity.getPickedImageUri() != null) {
            val imageFile = ImageFileHelper.getPath(activity, activity.getPickedImageUri()!!)?.let { File(it) }
            activity.compressAndUpload(imageFile)
        }
    }
}
