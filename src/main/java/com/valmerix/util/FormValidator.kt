/*
 * Validates text typed into EditText fields for one Activity, showing a modal alert for the first
 * rule a field breaks and moving focus and the cursor to that field. Each validate method trims
 * the text, checks for emptiness through isFieldEmpty, then applies format and length rules in
 * order. It returns false at the first failure and true otherwise. On the login and profile-edit
 * screens some failures also log analytics events. The isValidPhone and isMinLength checks return
 * only a Boolean and show no dialog.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Patterns
import android.widget.EditText
import com.valmerix.R
import com.valmerix.activity.LoginActivity
import com.valmerix.activity.LoginOtpActivity
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.ui.activities.EditProfileActivityKot
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.regex.Pattern

class FormValidator(private val activity: Activity) {

    /**
     * Created once per validator from the hosting activity and used only to log the
     * screen-specific failure events.
     */
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity)

    /**
     * Always returns false, so callers can use return showError(...) as their failure result.
     * Setting the selection to the text length before requesting focus leaves the cursor after the
     * last character.
     */
    private fun showError(field: EditText, message: String): Boolean {
        CommonAlertDialog.create(activity).showDialog(null, message, activity.getString(R.string.okay), true) {}
        field.setSelection(field.text.toString().length)
        field.isHovered = true
        field.requestFocus()
        return false
    }

    fun validateEmail(et: EditText): Boolean {
        // Trimming with it <= ' ' drops leading and trailing spaces and control characters, and
        // every check in this class trims the same way.
        val text = et.text.toString().trim { it <= ' ' }
        if (isFieldEmpty(et)) {
            return showError(et, activity.getString(R.string.error_email_field_empty))
        }
        // On the login screen an invalid address opens a two-choice dialog instead of the plain
        // alert. Both choices log the same click event, and only the secondary choice opens
        // LoginOtpActivity.
        if (!TextUtils.isEmpty(text) && !Patterns.EMAIL_ADDRESS.toRegex().matches(text)) {
                if (activity is LoginActivity) {
                analytics.logEvent("LoginScr_invalid_popup_view", null)
                TwoButtonDialog.create(activity).showDialog(null, activity.getString(R.string.error_invalid_email),"Try with Phone Number", "Try with another Email Id", true, object : TwoButtonDialog.ConfirmCallback {
                    override fun onPrimaryClick() {
                        analytics.logEvent("LoginScr_invalid_popup_click", null)
                    }

                    override fun onSecondaryClick() {
                        analytics.logEvent("LoginScr_invalid_popup_click", null)
                        activity.startActivity(Intent(activity, LoginOtpActivity::class.java))
                    }
                })
            } else {
                return showError(et, activity.getString(R.string.error_invalid_email))
            }
            // The two-button path does not go through showError, so the focus and cursor handling
            // is repeated here before returning false.
            et.setSelection(et.text.toString().length)
            et.isHovered = true
            et.requestFocus()
            return false
        }
        return true
    }

    fun validateName(et: EditText): Boolean {
        // Normalization example: "  ann   ..lee " trims to "ann   ..lee", collapses the repeated
        // spaces to "ann ..lee", then collapses the dots to "ann .lee".
        var s = et.text.toString().trim { it <= ' ' }
        val regex = Regex("[ ]{2,}")
        s = regex.replace(s, " ")
        val regex1 = Regex("\\.+")
        s = regex1.replace(s, ".")
        // The cleaned, capitalized text is written back into the field, so the emptiness check
        // below and the user both see the normalized value.
        et.setText(UiUtils.capitalizeWords(s))
        if (isFieldEmpty(et)) {
            return showError(et, activity.getString(R.string.error_name_field_empty))
        }
        // Only letters from any script, space, dot, apostrophe and hyphen pass, so a digit or "@"
        // fails here before any length check.
        if (!TextUtils.isEmpty(s) && !Pattern.compile("^[\\p{L} .'-]+\$").matcher(s).matches()) {
            return showError(et, activity.getString(R.string.error_name_special_number_character))
        }
        if (!TextUtils.isEmpty(s) && s.length < 3) {
            return showError(et, activity.getString(R.string.error_name_two_character_long))
        }
        // Lengths from 3 to 24 characters of the normalized string are accepted.
        if (!TextUtils.isEmpty(s) && s.length > 24) {
            return showError(et, activity.getString(R.string.error_name_twenty_four_character))
        }
        return true
    }

    /** The sign-up screen's name for validateFirstLastName (true: first name, false: last name). */
    fun validateName(et: EditText, isFirstName: Boolean): Boolean = validateFirstLastName(et, isFirstName)

    /**
     * Uses the same normalization as validateName but leaves the field text unchanged and accepts
     * 3 to 12 characters. isFirstName picks which empty-field message is shown.
     */
    fun validateFirstLastName(et: EditText, isFirstName: Boolean): Boolean {
        var s = et.text.toString().trim { it <= ' ' }
        val regex = Regex("[ ]{2,}")
        s = regex.replace(s, " ")
        val regex1 = Regex("\\.+")
        s = regex1.replace(s, ".")
        if (isFieldEmpty(et)) {
            return showError(et, activity.getString(if (isFirstName) R.string.error_first_name_field_empty else R.string.error_last_name_field_empty))
        }
        if (!TextUtils.isEmpty(s) && !Pattern.compile("^[\\p{L} .'-]+\$").matcher(s).matches()) {
            return showError(et, activity.getString(R.string.error_name_special_number_character))
        }
        if (!TextUtils.isEmpty(s) && s.length < 3) {
            return showError(et, activity.getString(R.string.error_name_two_character_long))
        }
        if (!TextUtils.isEmpty(s) && s.length > 12) {
            return showError(et, activity.getString(R.string.error_name_twelve_character))
        }
        return true
    }

    fun validatePassword(et: EditText): Boolean {
        val s = et.text.toString().trim { it <= ' ' }
        if (isFieldEmpty(et)) {
            if (activity is LoginActivity) {
                analytics.logEvent("LoginScr_invalid_password_popup", null)
            }
            return showError(et, activity.getString(R.string.error_password_field_empty))
        }
        // Passwords need at least 6 characters after trimming. On the login screen each failure
        // also logs the same analytics event before the alert.
        if (!TextUtils.isEmpty(s) && s.length < 6) {
            if (activity is LoginActivity) {
                analytics.logEvent("LoginScr_invalid_password_popup", null)
            }
            return showError(et, activity.getString(R.string.error_password_minimum_6_characters))
        }
        return true
    }

    fun validatePhone(et: EditText): Boolean {
        val s = et.text.toString().trim { it <= ' ' }
        if (isFieldEmpty(et)) {
            return showError(et, activity.getString(R.string.error_phone_number_field_empty))
        }
        // Patterns.PHONE is rebuilt as a Kotlin Regex from its source string, and matches requires
        // the whole trimmed text to fit, not just a substring.
        if (!TextUtils.isEmpty(s) && !Patterns.PHONE.toString().toRegex().matches(s)) {
            return showError(et, activity.getString(R.string.error_invalid_phone_number))
        }
        return true
    }

    /** Checks phone validity without showing a dialog. */
    fun isValidPhone(et: EditText): Boolean {
        // Applies the same rules as validatePhone, for callers that handle the message themselves.
        val s = et.text.toString().trim { it <= ' ' }
        if (isFieldEmpty(et)) return false
        if (!TextUtils.isEmpty(s) && !Patterns.PHONE.toString().toRegex().matches(s)) return false
        return true
    }

    fun validateMinLength(editText: EditText, msg: String, length: Int): Boolean {
        val s = editText.text.toString().trim { it <= ' ' }
        // Fails on empty text or on text shorter than length. For example, with length 4, " ab "
        // trims to "ab", which has length 2, so msg is shown.
        if (TextUtils.isEmpty(s) || s.length < length) {
            if (activity is EditProfileActivityKot) {
                analytics.logEvent("MyProfile_Edit_Error_popup_view", null)
            }
            return showError(editText, msg)
        }
        return true
    }

    fun isMinLength(text: String, length: Int): Boolean {
        // Unlike validateMinLength, the text is not trimmed, so "  a " passes a length of 4. It
        // shows no dialog but still logs on the profile-edit screen.
        if (TextUtils.isEmpty(text) || text.length < length) {
            if (activity is EditProfileActivityKot) {
                analytics.logEvent("MyProfile_Edit_Error_popup_view", null)
            }
            return false
        }
        return true
    }

    /**
     * Text made only of whitespace counts as empty.
     */
    fun isFieldEmpty(et: EditText): Boolean =
        et.text.toString().trim { it <= ' ' }.isEmpty()

    fun isEmpty(et: EditText): Boolean = isFieldEmpty(et)

    /**
     * A generic required-field check whose alert text comes from the caller.
     */
    fun validateNotEmpty(et: EditText, msg: String): Boolean {
        return if (et.text.toString().trim { it <= ' ' }.isEmpty())
            showError(et, msg)
        else
            true
    }
}
