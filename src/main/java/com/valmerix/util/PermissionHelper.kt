/*
 * Checks and requests the external storage read and write permissions for an Activity, either
 * directly or after a bottom sheet that explains the request. It also opens the app's system
 * settings page and checks grant results. Both request paths use code 1900, so the results arrive
 * in the Activity's permission callback under that code, where isPermissionGranted can check the
 * grantResults array.
 */
package com.valmerix.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.valmerix.databinding.PermissionDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class PermissionHelper(activity: Activity) {

    /**
     * This field is assigned in init from the constructor argument, so it is set before any method
     * runs.
     */
    lateinit var activity: Activity

    private val okLabel = "Ok"
    private val cancelLabel = "Cancel"
    private val cameraLabel = "Camera"
    private val galleryLabel = "Gallery"
    private val multipleLabel = "Multiple"

    private val chooseImageTitle = "Choose Image"
    private val settingsLabel = "Settings"

    init {
        this.activity = activity
    }

    /**
     * Returns true only when both permissions are granted; if either is missing, the result is
     * false.
     */
    fun hasStoragePermissions(): Boolean {
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
    }

    fun showPickerSheet(profileImage: Int) {

        // shouldShowRequestPermissionRationale is false before the first request and after a
        // permanent denial, so in those cases the system dialog is requested at once. If either
        // permission was denied earlier, the explaining sheet is shown first.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        ) ActivityCompat.requestPermissions(activity, storagePermissions, 1900)
        else {
            val dialog = BottomSheetDialog(activity)
            dialog.setDismissWithAnimation(true)
            val dialogBinding: PermissionDialogBinding = PermissionDialogBinding.inflate(activity.layoutInflater)
            dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
            // A profileImage of 0 picks the profile-picture message; any other value picks the
            // answers-and-questions message.
            if (profileImage==0) {
                dialogBinding.tvMessage.text = "To add images from your photo library as your profile picture."
            } else {
                dialogBinding.tvMessage.text = "To add images from your photo library in Learnly answers and questions"
            }
            dialogBinding.btnContinue.setOnClickListener {
                dialog.dismiss()
                ActivityCompat.requestPermissions(activity, storagePermissions, 1900)
            }
            dialog.setContentView(dialogBinding.root)
            dialog.show()
        }
    }


    companion object {
        private var storageRationale = "Permissions are required for storage."
        private var storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        @JvmField
        var deniedMessage = "Permissions denied. Please grant permission for storage in setting"

        @JvmStatic
        fun openSettings(activity: Activity?) {
            // A null activity makes this call do nothing.
            if (activity == null)
                return
            val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            myAppSettings.addCategory(Intent.CATEGORY_DEFAULT)
            myAppSettings.data = Uri.parse("package:" + activity.packageName)
            // The settings page opens as a new task that is kept out of history and recents, so
            // going back leaves no settings screen on the back stack.
            myAppSettings.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            activity.startActivity(myAppSettings)
        }

        @JvmStatic
        fun isPermissionGranted(grantResults: IntArray): Boolean {
            // An empty array, which the system passes when the request is interrupted, counts as
            // not granted; otherwise every entry must equal PERMISSION_GRANTED.
            if (grantResults.size < 1)
                return false
            for (grantResult in grantResults)
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    return false
            return true
        }
    }


}
