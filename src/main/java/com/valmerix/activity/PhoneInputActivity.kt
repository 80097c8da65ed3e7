/*
 * Collects a phone number and either verifies it with a one-time code or saves it straight to the
 * user's profile. onCreate builds the view, restores the resend window from preferences and
 * preselects the country from the network. A continue tap checks the number; dialing codes
 * starting with 91 ask the server for a code and open the code screen, while other codes go
 * straight to updatePhone. When the code screen reports success, onActivityResult calls
 * updatePhone, which stores the number in the session and finishes with "isd-phone" as result
 * data. resendAllowedAt and the preference apiHitTimeInmills together enforce a 30-second wait
 * between code requests.
 */
package com.valmerix.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.valmerix.R
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.databinding.PhoneInputBinding
import com.valmerix.datamodels.StatusMessage
import com.valmerix.datamodels.UserData
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.valmerix.util.AesEncryptor
import com.valmerix.util.AppUtils
import com.valmerix.util.DebugLog
import com.valmerix.util.UserSessionStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.truecaller.android.sdk.TruecallerSDK
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar

class PhoneInputActivity : BaseActivity(), View.OnClickListener {
    /**
     * Source of the auth token and current user data; updatePhone writes the new number back into
     * it.
     */
    private var userSession: UserSessionStore? = null
    /**
     * Epoch milliseconds before which a new code request is ignored; always the last request time
     * plus 30000.
     */
    private var resendAllowedAt: Long = 0
    /**
     * Read from the "cancelable" extra; when false, Back does not close the screen.
     */
    private var cancelable = true
    /**
     * Replaced by the network's country ISO in detectCountry.
     */
    private var countryCode: String? = "IN"
    /**
     * Holds this activity once onCreate runs; used as the toast context in the retry dialog.
     */
    var activity: Activity? = null
        private set
    private var binding: PhoneInputBinding? = null
    private var analytics: FirebaseAnalytics? = null
    private var preferences: SharedPreferences? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Subscription of the code request, kept so onDestroy can dispose it.
     */
    private var generateCodeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setStatusBarStyle(this)
        activity = this
        userSession = UserSessionStore(this)
        binding = PhoneInputBinding.inflate(layoutInflater)
        // binding is non-null from here on; every later !! on it relies on onCreate having run.
        setContentView(binding!!.root)

        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Get values from intent
        if (intent.extras != null) {
            // A non-empty header replaces the sub-header, but showUpdateLabels later overwrites it
            // for codes outside 91.
            val header = intent.extras!!.getString("header", "")
            cancelable = intent.extras!!.getBoolean("cancelable", true)
            if (!TextUtils.isEmpty(header)) {
                binding!!.subHeader.text =
                    AppUtils.toSpanned(header)
            }
        }

        analytics = FirebaseAnalytics.getInstance(this)
        analytics!!.logEvent("Phone_Number_screen_view", null)
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // Picking a country outside the 91 prefix switches to update wording; picking 91
        // afterwards does not switch it back.
        binding!!.countryCodePicker.setOnCountryChangeListener {
            DebugLog.logError(
                "ccc",
                "__" + binding!!.countryCodePicker.selectedCountryCode
            )
            if (!binding!!.countryCodePicker.selectedCountryCode.startsWith("91")) {
                showUpdateLabels()
            }
        }
        // Linking the input lets the picker judge number validity for the selected country.
        binding!!.countryCodePicker.registerCarrierNumberEditText(binding!!.phoneInput)
        // Blue signals a valid full number, grey an invalid one; the click handler still checks
        // validity on its own.
        binding!!.countryCodePicker.setPhoneNumberValidityChangeListener { validPhoneNumber: Boolean ->
            if (validPhoneNumber) {
                binding!!.continueText.setBackgroundResource(R.drawable.btn_common_rounded_corner_blue_4)
            } else {
                binding!!.continueText.setBackgroundResource(R.drawable.btn_common_rounded_corner_grey_4)
            }
        }

        AppUtils.toggleKeyboard(this, binding!!.phoneInput)
        // The keyboard's Done action acts as a tap on continue.
        binding!!.phoneInput.setOnEditorActionListener(OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding!!.continueText.performClick()
                return@OnEditorActionListener true
            }
            false
        })
        binding!!.continueText.setOnClickListener(this)
        binding!!.doneCard.setOnClickListener(this)
        // With no stored time the default -1 gives resendAllowedAt 29999, already past, so the
        // first request is allowed; a stored 1,000,000 gives 1,030,000.
        val apiHitTime: Long? = if (preferences != null) preferences!!.getLong(
            "apiHitTimeInmills",
            -1L
        ) else null
        if (apiHitTime != null) {
            resendAllowedAt = apiHitTime + 30000
        }
        detectCountry()
        // Applies the update wording for the detected or default country as well, not only on
        // later changes.
        if (!binding!!.countryCodePicker.selectedCountryCode.startsWith("91")) {
            showUpdateLabels()
        }
    }

    override fun onBackPressed() {
        // No super call, so when cancelable is false Back is ignored entirely.
        if (cancelable) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending code result from reaching this destroyed activity.
        generateCodeDisposable?.dispose()
        TwoButtonDialog.create(this).dismiss()
        CommonAlertDialog.create(this).dismiss()
    }

    fun detectCountry() {
        if (telephonyManager != null) {
            countryCode = telephonyManager?.networkCountryIso
            binding!!.countryCodePicker.setCountryForNameCode(countryCode)
        }
    }

    /**
     * Replaces title, sub-header and button text with update wording; nothing here restores them.
     */
    fun showUpdateLabels() {
        binding!!.verifyNumberTitle.text = "Update your Phone Number"
        binding!!.subHeader.text = "Enter you phone number below"
        binding!!.continueText.text = "Update"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 8751 is the request code used when onClick opens OTPInputActivity.
            8751 -> {
                // The OTP screen reported a successful verification.
                if (resultCode == RESULT_OK) {
                    // Number and code are reread from the views, which still hold what was sent
                    // for the code.
                    val isdCode = binding!!.countryCodePicker.selectedCountryCode
                    val phone =
                        binding!!.phoneInput.text.toString().trim { it <= ' ' }
                    val currentUserPhone: String? = userSession?.userData?.phone
                    // Skips the server call when the number already matches the session's phone.
                    if (phone != currentUserPhone) {
                        updatePhone(phone, isdCode)
                    } else {
                        Toast.makeText(this, "Number is already verified!", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
            // Request code 100 is passed on to the Truecaller SDK.
            100 -> {
                TruecallerSDK.getInstance().onActivityResultObtained(
                    this,
                    requestCode,
                    resultCode,
                    data
                )
            }
            else -> {}
        }
    }

    override fun onClick(v: View) {
        // Shadows the countryCode field; holds the picker's dialing code, not the ISO name.
        val countryCode = binding!!.countryCodePicker.selectedCountryCode
        val phone =
            binding!!.phoneInput.text.toString().trim { it <= ' ' }
        // Computed on every tap, though only the code request sends it.
        val appSignatureHashFirst = AppUtils.getAppSignature(this)
        when (v.id) {
            // Returns the typed number as "code-phone" with no server call and no validity check.
            R.id.cvDone -> {
                val intent = Intent()
                intent.data = Uri.parse(countryCode + "-" + phone)
                setResult(RESULT_OK, intent)
                finish()
                return
            }
            R.id.tvContinue -> {
                // Invalid numbers are rejected only while the picker is shown.
                if (binding!!.countryCodePicker.visibility == View.VISIBLE) {
                    if (!binding!!.countryCodePicker.isValidFullNumber()) {
                        CommonAlertDialog.create(this).showDialog(
                            null,
                            getString(R.string.error_invalid_phone_number),
                            getString(R.string.okay), false
                        ) { }
                        return
                    }
                }
                when {
                    // Dialing codes not starting with 91 skip the code step and update the profile
                    // directly.
                    !binding!!.countryCodePicker.selectedCountryCode.startsWith("91") -> {
                        updatePhone(phone, countryCode)
                    }
                    // Only a valid number after the wait window requests a code; taps inside the
                    // 30 seconds match no branch and do nothing, with no message.
                    binding!!.countryCodePicker.isValidFullNumber() && Calendar.getInstance().timeInMillis > resendAllowedAt -> {
                        // Phone and dialing code are sent encrypted by AesEncryptor, with the app
                        // signature hash alongside.
                        val commonParams = CommonParams.Builder()
                            .add("apiKey", "YOUR_API_KEY")
                            .add(
                                "token",
                                userSession!!.getToken()
                            )
                            .add(
                                "ab_aa",
                                AesEncryptor.encrypt(phone)
                            )
                            .add("ab_bb", AesEncryptor.encrypt(countryCode))
                            .add("hashKey", appSignatureHashFirst)
                            .build()

                        val observer: Observer<StatusMessage> = object : Observer<StatusMessage> {
                            override fun onSubscribe(d: Disposable) {
                                // Saved so onDestroy can dispose the request.
                                generateCodeDisposable = d
                            }

                            override fun onNext(statusMessage: StatusMessage) {
                                // Only status 200 moves on to code entry; any other status shows
                                // the server's message.
                                if (statusMessage.status == 200) {

                                    // Save api hit time
                                    val currentTime = Calendar.getInstance().timeInMillis
                                    // Persisting the time keeps the 30-second wait across restarts
                                    // of this screen.
                                    preferences!!.edit()
                                        .putLong("apiHitTimeInmills", currentTime).apply()
                                    resendAllowedAt = currentTime + 30000

                                    // Get OTP from user
                                    val intent = Intent(
                                        this@PhoneInputActivity,
                                        OTPInputActivity::class.java
                                    )
                                    // The server's message goes to the code screen as
                                    // securityCode.
                                    intent.putExtra("securityCode", statusMessage.message)
                                    intent.putExtra("phoneNumber", phone)
                                    intent.putExtra("countryCode", countryCode)
                                    // The result comes back to onActivityResult under 8751.
                                    startActivityForResult(intent, 8751)
                                } else {
                                    CommonAlertDialog.create(this@PhoneInputActivity).showDialog(
                                        null,
                                        statusMessage.message,
                                        "Okay", false
                                    ) { }
                                }
                            }

                            override fun onError(e: Throwable) {
                                // Network or parse errors show the exception message, or the
                                // generic error string when it has none.
                                CommonAlertDialog.create(this@PhoneInputActivity).showDialog(
                                    null,
                                    e.message ?: getString(R.string.error),
                                    getString(R.string.okay), false
                                ) { }
                            }

                            override fun onComplete() {
                            }
                        }

                        // The request runs on a new thread and the observer is called on the main
                        // thread, where it touches views and starts activities.
                        RestClient.getNewApiInterfaceWithRxJava().generateCode(commonParams.map)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer)
                    }
                }
            }
        }
    }

    /**
     * Saves "isdCode-phone" as the user's phone, e.g. "91-12345" for code 91 and phone 12345; on
     * status 200 it updates the session and finishes with that same string as result data.
     */
    private fun updatePhone(phone: String, isdCode: String) {
        val commonParams = CommonParams.Builder()
            .add("token", userSession!!.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("Phone", "$isdCode-$phone")
            .build()
        val call =
            RestClient.getNewApiInterface().updateUserPhone(commonParams.map)
        call.enqueue(object : ResponseResolver<StatusMessage?>(
            this@PhoneInputActivity,
            true,
            true,
            "UpdateUserPhone",
            commonParams.toString()
        ) {
            override fun success(statusMessage: StatusMessage?) {
                // A null response counts as status 0 and goes to the error dialog.
                val statusCode: Int = statusMessage?.status ?: 0
                if (statusCode == 200) {
                    analytics!!.logEvent("Phone_Number_screen_verified", null)

                    // Get user data from session
                    val userData: UserData = userSession!!.userData!!

                    // Update user data with new phone and verification status
                    userData.isdCode = isdCode
                    userData.phone = phone
                    // Set on every success, including the path that skipped the code step.
                    userData.setMobileVerified(true)

                    // Update user data in session
                    userSession!!.updateUserData(userData)
                    val intent = Intent()
                    intent.data = Uri.parse(
                        isdCode + "-" + phone
                    )
                    setResult(RESULT_OK, intent)
                    Toast.makeText(
                        this@PhoneInputActivity,
                        "Phone Number Verified Successfully!",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                } else {
                    // Shows the server's message with retry and cancel buttons.
                    TwoButtonDialog.create(this@PhoneInputActivity)
                        .showDialog(
                            getString(R.string.error),
                            statusMessage?.message,
                            getString(R.string.retry),
                            getString(R.string.cancel),
                            false,
                            object : TwoButtonDialog.ConfirmCallback {
                                override fun onPrimaryClick() {
                                }

                                // The secondary button rechecks the session number and repeats
                                // updatePhone when it still differs.
                                override fun onSecondaryClick() {
                                    runOnUiThread {
                                        // Compares against the session's phone, which an earlier
                                        // success may already have set.
                                        if (phone == userSession?.userData?.getPhone()) {
                                            runOnUiThread {
                                                Toast.makeText(
                                                    this@PhoneInputActivity.activity,
                                                    "Number is already verified!",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        } else {
                                            updatePhone(phone, isdCode)
                                        }
                                    }
                                }
                            })
                }
            }

            override fun failure(apiError: APIError) {
            }
        })
    }
}
