/*
 * Shows a phone-verification AlertDialog whose button opens PhoneInputActivity, and keeps the
 * dialog in currentDialog so dismissPopup can close it. maybeShowPopup counts views in the
 * "phonenumber" preferences and decides whether to show the dialog and whether it can be
 * cancelled. showVerificationPopup skips the counting and tries the Truecaller profile flow before
 * falling back to a plain dialog. Each show, tap and cancel logs a Firebase Analytics event, and a
 * cancel writes exclude_count as 3.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valmerix.R
import com.valmerix.activity.PhoneInputActivity
import com.valmerix.databinding.PhoneVerificationDialogBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.truecaller.android.sdk.TruecallerSDK

object PhonePopup {
    /**
     * Holds only the latest dialog, because each show overwrites it; dismissPopup and the button
     * handlers act on whatever it holds at that moment.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * Shows phone verification popup if conditions are met
     * @param activity The activity where popup should be shown
     */
    @JvmStatic
    fun maybeShowPopup(activity: Activity) {
        val preferences = activity.getSharedPreferences("phonenumber", Context.MODE_PRIVATE)
        // Returns before counting, so view_count stops growing once dontaskagain is set.
        if (preferences.getBoolean("dontaskagain", false)) return

        val editor = preferences.edit()
        // A missing count reads as 0, so the first call stores 1.
        val viewCount = preferences.getLong("view_count", 0L) + 1
        editor.putLong("view_count", viewCount)

        // The >= 15 branch is checked first, so view 15 gets a non-cancelable dialog even though
        // it is divisible by 3. For example, views 3, 6, 9 and 12 get a cancelable dialog, views
        // 1, 2, 4, 5 and so on get none, and views 15, 16, 17 and later all show.
        when {
            // From the 15th view on, show a non-cancelable dialog every time
            viewCount >= 15 -> {
                showDialog(activity, false)
            }
            // Before that, show a cancelable dialog on every third view
            viewCount % 3 == 0L -> {
                showDialog(activity, true)
            }
        }
        // The incremented count is saved whether or not a dialog was shown.
        editor.apply()
    }

    /**
     * Dismisses the current popup if it's showing
     */
    @JvmStatic
    fun dismissPopup() {
        try {
            // Only dismisses a showing dialog; the reference is cleared in finally even if dismiss
            // throws.
            currentDialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            currentDialog = null
        }
    }

    /**
     * Shows phone verification popup directly (no frequency checks),
     * using Truecaller when it is usable
     * @param activity The activity where popup should be shown
     * @param phoneNumber Text shown in the dialog; the default verification message when empty
     */
    @JvmStatic
    fun showVerificationPopup(activity: Activity, phoneNumber: String?) {
        try {
            // Any exception thrown by the Truecaller SDK is caught below and leads to the standard
            // dialog.
            if (TruecallerSDK.getInstance().isUsable) {
                FirebaseAnalytics.getInstance(activity).logEvent("Phone_truecaller_view", null)
                val sdk = TruecallerSDK.getInstance()
                // A caller that is not a FragmentActivity makes this cast throw; the catch then
                // shows the standard dialog instead.
                sdk.getUserProfile(activity as FragmentActivity)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showStandardDialog(activity, phoneNumber)
    }

    private fun showStandardDialog(activity: Activity, phoneNumber: String?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val bundle = Bundle().apply {
            putString("ScreenName", activity.localClassName)
        }

        val binding = PhoneVerificationDialogBinding.inflate(activity.layoutInflater)
        // A null or empty phoneNumber falls back to the default message resource.
        binding.messageText.text = if (phoneNumber.isNullOrEmpty()) {
            activity.getString(R.string.phone_number_verification)
        } else {
            phoneNumber
        }

        binding.verifyButton.setOnClickListener {
            onContinueClick(firebaseAnalytics, bundle, activity, it)
        }

        currentDialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(true)
            .create()
        val dialog = currentDialog
        // The identity check stops an older dialog's dismissal from clearing the reference to a
        // newer one.
        dialog?.setOnDismissListener { if (currentDialog === dialog) currentDialog = null }
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && currentDialog === dialog) currentDialog = null
        })

        // Runs only on cancel, such as the back button or a touch outside the dialog, and not on a
        // plain dismiss. Only a cancel records exclude_count.
        currentDialog?.setOnCancelListener {
            try {
                FirebaseAnalytics.getInstance(activity).logEvent("Phone_No_Popup_Cancel", bundle)
                val editor = activity.getSharedPreferences("phonenumber", Context.MODE_PRIVATE).edit()
                // A fixed value of 3 is written each time; the count is not incremented.
                editor.putLong("exclude_count", 3L)
                editor.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            // When the activity is finishing or destroyed, nothing is shown, but currentDialog
            // still holds the unshown dialog.
            if (!activity.isFinishing && !activity.isDestroyed) {
                firebaseAnalytics.logEvent("Phone_No_Popup_Shown", null)
                currentDialog?.show()
                // Set after show(); the transparent InsetDrawable leaves a 20-pixel margin around
                // the custom layout.
                currentDialog?.window?.setBackgroundDrawable(
                    InsetDrawable(ColorDrawable(Color.TRANSPARENT), 20)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the phone verification dialog
     * @param activity The activity where dialog should be shown
     * @param isCancelable Whether dialog can be dismissed by user
     */
    private fun showDialog(activity: Activity, isCancelable: Boolean) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val bundle = Bundle().apply {
            putString("ScreenName", activity.localClassName)
        }

        val binding = PhoneVerificationDialogBinding.inflate(activity.layoutInflater)
        // Uses a different message resource from showStandardDialog and takes no custom text.
        binding.messageText.setText(R.string.phone_number_verification_2)
        binding.verifyButton.setOnClickListener {
            // isCancelable is passed on so that PhoneInputActivity receives the same setting as
            // the dialog.
            onContinueClickCancelable(firebaseAnalytics, bundle, activity, isCancelable, it)
        }

        currentDialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(isCancelable)
            .create()

        // A non-cancelable dialog never fires this listener. No dismiss or lifecycle listener
        // clears currentDialog here, so it stays set until it is replaced or dismissPopup runs.
        currentDialog?.setOnCancelListener(PhonePopupCancelListener(activity, bundle))

        try {
            if (!activity.isFinishing && !activity.isDestroyed) {
                firebaseAnalytics.logEvent("Phone_No_Popup_Shown", null)
                currentDialog?.show()
                currentDialog?.window?.setBackgroundDrawable(
                    InsetDrawable(ColorDrawable(Color.TRANSPARENT), 20)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onContinueClick(
        firebaseAnalytics: FirebaseAnalytics,
        bundle: Bundle,
        activity: Activity,
        view: View
    ) {
        firebaseAnalytics.logEvent("Phone_No_Popup_click", bundle)
        val intent = Intent(activity, PhoneInputActivity::class.java)
        activity.startActivity(intent)
        // Dismisses through currentDialog, which is the dialog just shown unless a later show has
        // replaced it.
        currentDialog?.dismiss()
    }

    private fun onContinueClickCancelable(
        firebaseAnalytics: FirebaseAnalytics,
        bundle: Bundle,
        activity: Activity,
        isCancelable: Boolean,
        view: View
    ) {
        firebaseAnalytics.logEvent("Phone_No_Popup_click", bundle)
        val intent = Intent(activity, PhoneInputActivity::class.java)
        // Sent to PhoneInputActivity under the "cancelable" extra.
        intent.putExtra("cancelable", isCancelable)
        activity.startActivity(intent)
        currentDialog?.dismiss()
    }

    /**
     * Does the same work as the inline cancel listener in showStandardDialog: it logs the cancel
     * event and writes exclude_count as 3.
     */
    private class PhonePopupCancelListener(
        private val activity: Activity,
        private val bundle: Bundle
    ) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            try {
                FirebaseAnalytics.getInstance(activity).logEvent("Phone_No_Popup_Cancel", bundle)
                val editor = activity.getSharedPreferences("phonenumber", Context.MODE_PRIVATE).edit()
                editor.putLong("exclude_count", 3L)
                editor.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
