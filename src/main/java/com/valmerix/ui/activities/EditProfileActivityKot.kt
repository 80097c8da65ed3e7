/*
 * Runs the profile editing screen: it loads the stored user from UserSessionStore into the form,
 * checks edits, sends them to the profile update endpoint, then saves the returned user and
 * redraws the form from it. A separate dialog edits name, phone and email, and a new phone number
 * arrives from the Truecaller SDK, from PhoneInputActivity through onActivityResult, or from a
 * local broadcast. A profile picture goes through the picker or camera, an optional crop and
 * ImageCompressor, then a multipart upload while posted runnables change the loading text. The
 * screen also switches language, opens the password screens and logs out, which clears local
 * preferences, provider tables and alarms before restarting at SplashActivity.
 */
package com.valmerix.ui.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.KeyListener
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import com.valmerix.R
import com.valmerix.activity.ChangePasswordActivity
import com.valmerix.activity.LeaveCategoryActivity
import com.valmerix.activity.PhoneInputActivity
import com.valmerix.activity.SetPasswordActivity
import com.valmerix.activity.SplashActivity
import com.valmerix.activity.SubscriptionPaymentActivity
import com.valmerix.commondialog.CommonAlertDialog
import com.valmerix.commondialog.TwoButtonDialog
import com.valmerix.constant.ValmeRixConstants
import com.valmerix.customViews.LoadingDialog
import com.valmerix.databinding.ActivityEditProfileBinding
import com.valmerix.databinding.DialogChangeLanguageBinding
import com.valmerix.databinding.DialogEditProfileBinding
import com.valmerix.databinding.DialogEmailVerificationBinding
import com.valmerix.datamodels.ImageList
import com.valmerix.datamodels.StatusMessage
import com.valmerix.datamodels.UserData
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.CommonResponse
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.valmerix.service.EditProfileReminder
import com.valmerix.sqlite.CacheContract
import com.valmerix.sqlite.ValmeRixContract
import com.valmerix.sqlite.OfflineContract
import com.valmerix.sqlite.RecentContract
import com.valmerix.util.CircleTransformation
import com.valmerix.util.CommonUtil
import com.valmerix.util.ImageFileHelper
import com.valmerix.util.ImageCompressor
import com.valmerix.util.InputFilters
import com.valmerix.util.LocaleHelper
import com.valmerix.util.LogUtil
import com.valmerix.util.PermissionHelper
import com.valmerix.util.UserSessionStore
import com.valmerix.util.FormValidator
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.viewmodels.EditProfileViewModel
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.truecaller.android.sdk.TruecallerSDK
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Serves as the click listener for every view registered in onCreate, and onClick dispatches by
 * view id. Most views are reached through binding, which createBinding inflates. A few header and
 * toolbar views are looked up by id and kept in fields.
 */
@AndroidEntryPoint
class EditProfileActivityKot : Hilt_EditProfileActivityKot<EditProfileViewModel, ActivityEditProfileBinding>(), View.OnClickListener {

    private val viewModel: EditProfileViewModel by viewModels()

    override fun createBinding(): ActivityEditProfileBinding {
        return ActivityEditProfileBinding.inflate(layoutInflater)
    }

    /**
     * Header name view. populateProfile fills it, and onClick reads its text as the name to save
     * from the main update button.
     */
    private var nameView: TextView? = null
    private var changePasswordView: TextView? = null
    /**
     * Default shared preferences, set in onCreate. They hold the category, the launch counter and
     * the mobile-verified flag, plus the many keys that clearSessionData removes on logout.
     */
    private var preferences: SharedPreferences? = null
    /**
     * The "user_level" preference file, cleared on logout.
     */
    private var userLevelPreferences: SharedPreferences? = null
    /**
     * The "pref_streak_cache" file. clearSessionData reads its streak_date before clearing it.
     */
    private var streakPreferences: SharedPreferences? = null
    /**
     * Category id and name, read once in onCreate with "0" as the default and passed on to the
     * subscription screen.
     */
    private var catId: String? = null
    private var catName: String? = null
    private var analytics: FirebaseAnalytics? = null
    /**
     * Phone number received during this session, from PhoneInputActivity or from phoneReceiver.
     * When it is non-empty, populateProfile and the edit dialog show it instead of the stored
     * phone.
     */
    private var phoneNumber: String? = null
    /**
     * Set by any text change in the edit dialog's email field. After a successful update it is
     * checked and reset, and the email verification dialog is shown.
     */
    private var emailEdited = false
    /**
     * Set when the dialog's change-phone row is used, so the edit dialog opens again once a new
     * number or a profile update comes back.
     */
    private var isTruecallerRequested = false
    private var isSaving = false
    private var savedKeyListener: KeyListener? = null
    /**
     * The edit dialog currently built, if any. showEditPhoneDialog replaces it, and onDestroy
     * dismisses it.
     */
    private var dialog: Dialog? = null
    private var hostActivity: Activity? = null

    private var aboutText: String? = null
    private var cityText: String? = null
    private var phoneText: String? = null
    private var designationText: String? = null
    private var institutionText: String? = null
    /**
     * captureUri is where a camera app writes its photo, pickedImageUri is the source chosen in
     * result 101, and cropOutputUri is the file the crop activity writes for result 400.
     */
    private var captureUri: Uri? = null
    private var pickedImageUri: Uri? = null
    private var cropOutputUri: Uri? = null
    private var permissionHelper: PermissionHelper? = null
    private var profileImageView: RoundedImageView? = null
    /**
     * Compressed file from the last successful ImageCompressor run.
     */
    private var imageFile: File? = null
    /**
     * Assigned in onCreate before any listener that validates can run, so reading it earlier would
     * throw.
     */
    private lateinit var validator: FormValidator
    /**
     * One slot shared by the language dialog and the permission-denied dialog. Each new dialog
     * replaces the reference to the previous one.
     */
    private var alertDialog: AlertDialog? = null
    private var sessionManager: UserSessionStore? = null
    private var userData: UserData? = null
    /**
     * Both handlers are built on the main looper in onCreate. Keeping them separate lets the
     * staged upload messages and the slow-load message be posted and cleared per handler.
     */
    private var mainHandler: Handler? = null
    private var timeoutHandler: Handler? = null
    /**
     * These runnables are created in onCreate and each one changes the loading dialog text. The
     * first three post one another in a chain.
     */
    private var uploadingRunnable: Runnable? = null
    private var resizingRunnable: Runnable? = null
    private var thumbnailRunnable: Runnable? = null
    private var longWaitRunnable: Runnable? = null
    private var locationErrorRunnable: Runnable? = null
    /**
     * True while the extra options section is collapsed, so the next tap on clViewMore expands it.
     */
    private var showMoreOptions = true

    /**
     * Public read access to the handlers, runnables, session, user and image URIs for code outside
     * this class that holds a reference to the activity.
     */
    fun getUploadingRunnable(): Runnable? = uploadingRunnable
    fun getResizingRunnable(): Runnable? = resizingRunnable
    fun getThumbnailRunnable(): Runnable? = thumbnailRunnable
    fun getLongWaitRunnable(): Runnable? = longWaitRunnable
    fun getMainHandler(): Handler? = mainHandler
    fun getTimeoutHandler(): Handler? = timeoutHandler
    fun getUserData(): UserData? = userData
    fun getUserSessionStore(): UserSessionStore? = sessionManager
    fun getProfileImageView(): RoundedImageView? = profileImageView
    fun getCropUri(): Uri? = cropOutputUri
    fun getPickedImageUri(): Uri? = pickedImageUri
    fun getPreferences(): SharedPreferences? = preferences

    /**
     * Registered in onCreate for the "user_data_updated" local broadcast and unregistered in
     * onDestroy. Only an intent with a phone_number extra changes state: it stores the number and
     * shows it in etPhone.
     */
    private val phoneReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("phone_number")) {
                phoneNumber = intent.getStringExtra("phone_number")
                binding.etPhone.setText(phoneNumber)
            }
        }
    }

    /**
     * Logs the user out on this device. It keeps the streak date through CommonUtil, cancels
     * notifications, ends an active Facebook login, cancels alarms, clears the session and shared
     * preferences, empties the provider tables, drops the messaging token, and restarts at
     * SplashActivity with a cleared task. Any exception before the restart skips every later step,
     * the restart included, and is only printed.
     */
    private fun clearSessionData() {
        try {
            val date = Date(System.currentTimeMillis())
            val dateFormat: DateFormat = ValmeRixConstants.DATE_FORMAT
            val today = dateFormat.format(date)
            // The stored streak date, or today when none is stored, goes to
            // CommonUtil.saveStreakDate before streakPreferences is cleared further down. With the
            // order reversed, the stored date would be gone and today would be saved instead.
            val streakDate = dateFormat.parse(
                streakPreferences?.getString(
                    "streak_date",
                    today
                )
            )
            CommonUtil.saveStreakDate(this, streakDate)
            val systemService = getSystemService(Context.NOTIFICATION_SERVICE)
            (systemService as NotificationManager).cancelAll()
            // LoginManager logout runs only when a Facebook access token is present.
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
            }
            cancelReminderAlarm()
            CommonUtil.clearUserCache(this)
            CommonUtil.clearOfflineData(this)
            CommonUtil.cancelScheduledAlarms(this)
            sessionManager?.clearSession()
            // The whole streak file is cleared, while the default preferences below lose only the
            // listed keys, so any other key in that file survives logout.
            streakPreferences?.edit()?.clear()?.apply()
            preferences?.edit()
                ?.remove("SAVED_TO_MY_LIST")
                ?.apply()
            preferences?.edit()
                ?.remove("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP")
                ?.apply()
            // These named preference files are wiped entirely with clear(), not key by key.
            getSharedPreferences(
                "user_data",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "phonenumber",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "profile_alarm",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "personal_chat_alarm",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "user_level",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "pref_weak_topic",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "pref_weak_test",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "message_sent_pref",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "test_attempt_pref",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "question_view_pref",
                MODE_PRIVATE
            ).edit().clear().apply()
            getSharedPreferences(
                "doc_video_view_pref",
                MODE_PRIVATE
            ).edit().clear().apply()
            preferences?.edit()
                ?.remove("rating_count")
                ?.apply()
            preferences?.edit()
                ?.remove(ValmeRixConstants.PASTHASOPENED)
                ?.apply()
            preferences?.edit()
                ?.remove("beta_dialog_ttscount")
                ?.apply()
            preferences?.edit()
                ?.remove("update_app_check_hit")
                ?.apply()
            preferences?.edit()
                ?.remove("special_offer_iteration_question")
                ?.apply()
            preferences?.edit()
                ?.remove("first_time_discuss_open")
                ?.apply()
            preferences?.edit()
                ?.remove("ask_a_doubt")
                ?.apply()
            preferences?.edit()
                ?.remove("valid_coupon_code_discount")
                ?.apply()
            preferences?.edit()
                ?.remove("valid_coupon_code")
                ?.apply()
            preferences?.edit()
                ?.remove("payment_bundle_id")
                ?.apply()
            preferences?.edit()
                ?.remove("payu_date_fetched")
                ?.apply()
            preferences?.edit()
                ?.remove("special_offer_last_dialog")
                ?.apply()
            preferences?.edit()
                ?.remove("special_offer_iteration_TEST")
                ?.apply()
            preferences?.edit()
                ?.remove("special_offer_iteration_content")
                ?.apply()
            preferences?.edit()
                ?.remove("special_offer_iteration_DISCUSS")
                ?.apply()
            preferences?.edit()
                ?.remove("special_offer_iteration_question")
                ?.apply()
            preferences?.edit()
                ?.remove("notification_iteration_count_coupon")
                ?.apply()
            preferences?.edit()
                ?.remove("asner_this_question")
                ?.apply()
            preferences?.edit()
                ?.remove("reply_a_question")
                ?.apply()
            preferences?.edit()
                ?.remove("is_signup")
                ?.apply()
            preferences?.edit()
                ?.remove("user_coupon_code")
                ?.apply()
            preferences?.edit()
                ?.remove("banner_list_api_hit")
                ?.apply()
            preferences?.edit()
                ?.remove("dialog_rating_count")
                ?.apply()
            preferences?.edit()
                ?.remove("learn_5_star_rating")
                ?.apply()
            preferences?.edit()
                ?.remove("learn_page_rating")
                ?.apply()
            // enrolled_student_count and new_account are written with fixed values rather than
            // removed. Readers then get 0 and false, not their own defaults.
            preferences?.edit()
                ?.putLong("enrolled_student_count", 0L)
                ?.apply()
            preferences?.edit()
                ?.remove("hadSubscription")
                ?.apply()
            preferences?.edit()
                ?.remove("dynamic_test_count")
                ?.apply()
            preferences?.edit()
                ?.remove("infinity_time_long")
                ?.apply()
            preferences?.edit()
                ?.remove("infinity_tIMER_show")
                ?.apply()
            preferences?.edit()
                ?.putBoolean("new_account", false)
                ?.apply()
            preferences?.edit()
                ?.remove("failed_status")
                ?.apply()
            preferences?.edit()
                ?.remove("recommended_tests")
                ?.apply()
            preferences?.edit()
                ?.remove("infinity_back_pressed")
                ?.apply()
            preferences?.edit()
                ?.remove("skip_test_instructions")
                ?.apply()
            preferences?.edit()
                ?.remove("catId")
                ?.apply()
            preferences?.edit()
                ?.remove("dynamic_test_alert")
                ?.apply()
            preferences?.edit()
                ?.remove("catName")
                ?.apply()
            preferences?.edit()
                ?.remove("initial_course_notification")
                ?.apply()
            preferences?.edit()
                ?.remove("banner_data")
                ?.apply()
            preferences?.edit()
                ?.remove("total_emoney")
                ?.apply()
            preferences?.edit()
                ?.remove("total_emoney_currency")
                ?.apply()
            preferences?.edit()
                ?.remove("progress_date")
                ?.apply()
            preferences?.edit()
                ?.remove("viewmoreplans_list")
                ?.apply()
            preferences?.edit()
                ?.remove("viewmoreplans_list_bundleId")
                ?.apply()
            preferences?.edit()
                ?.remove("subscription_last_CatId")
                ?.apply()
            preferences?.edit()
                ?.remove("user_activation_read_doc")
                ?.apply()
            preferences?.edit()
                ?.remove("user_activation_attempt_test")
                ?.apply()
            preferences?.edit()
                ?.remove("user_activation_watch_video")
                ?.apply()
            preferences?.edit()
                ?.remove("user_activation_dynamic_test")
                ?.apply()
            preferences?.edit()
                ?.remove("user_activation_explore_course")
                ?.apply()
            preferences?.edit()
                ?.remove("USER_ACTIVATION_COMPLETE_PROFILE")
                ?.apply()
            preferences?.edit()
                ?.remove("user_activation_course")
                ?.apply()
            preferences?.edit()
                ?.remove("partner_courses_available")
                ?.apply()
            preferences?.edit()
                ?.remove("pref_has_opened_edit_profile")
                ?.apply()
            preferences?.edit()
                ?.remove("one_tap_cancel_count")
                ?.apply()
            preferences?.edit()
                ?.remove("learningTime")
                ?.apply()
            preferences?.edit()
                ?.remove("CorrectAnswer")
                ?.apply()
            preferences?.edit()
                ?.remove("total_emoney_currency")
                ?.apply()
            preferences?.edit()
                ?.remove("user_currency_converter")
                ?.apply()
            preferences?.edit()
                ?.remove("converted_earn_emoney")
                ?.apply()
            userLevelPreferences?.edit()?.clear()?.apply()
            CommonUtil.clearDownloads(this)
            // A null selection deletes every row under each content URI, which empties the
            // document, test, video, offline, recent and cache tables.
            contentResolver.delete(ValmeRixContract.DocumentEntry.CONTENT_URI, null, null)
            contentResolver.delete(ValmeRixContract.TestEntry.CONTENT_URI, null, null)
            contentResolver.delete(ValmeRixContract.VideoEntry.CONTENT_URI, null, null)
            contentResolver.delete(OfflineContract.Entry.CONTENT_URI, null, null)
            contentResolver.delete(RecentContract.Entry.CONTENT_URI, null, null)
            contentResolver.delete(CacheContract.Entry.CONTENT_URI, null, null)
            // Deletes the Firebase Cloud Messaging registration token for this install.
            FirebaseMessaging.getInstance().deleteToken()
            analytics?.logEvent("Splash_Screen_View", null)
            // Any exception here is swallowed by this inner try, so the last step below still runs.
            try {
                finish()
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // SplashActivity starts alone with the logout extra set to true.
                startActivity(Intent(this, SplashActivity::class.java).putExtra("logout", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            } catch (unused: Exception) {
            }
            // Cancels the periodic device-data work by its unique name.
            WorkManager.getInstance(this).cancelUniqueWork("save_device_data_15min")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Opens one chooser that offers the gallery pick intent plus one camera entry for each
     * installed camera activity, and the result returns as request 101. On API 23 and above
     * without storage permission, it calls showPickerSheet(0) and returns instead. A granted 1900
     * permission result calls this method again.
     */
    private fun openImagePicker() {
        if (Build.VERSION.SDK_INT >= 23) {
            val helper = this.permissionHelper
            // The non-null assertion throws if permissionHelper is still null. onCreate sets it.
            val granted = helper?.hasStoragePermissions()!!
            if (!granted) {
                helper.showPickerSheet(0)
                return
            }
        }
        val captureIntents = ArrayList<Intent?>()
        // Reset on each call so a URI from an earlier pick is not reused. It stays null when there
        // is no external cache directory, and then the camera intents carry no EXTRA_OUTPUT.
        captureUri = null
        val externalCacheDir = externalCacheDir
        if (externalCacheDir != null) {
            captureUri = Uri.fromFile(File(externalCacheDir.path, "profile.png"))
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val list = packageManager.queryIntentActivities(intent, 0)
        for (resolveInfo in list) {
            val appPackageName = resolveInfo.activityInfo.packageName
            // Each copy is pinned to one camera activity so it appears as its own entry among the
            // chooser's initial intents.
            val captureIntent = Intent(intent)
            captureIntent.setComponent(ComponentName(appPackageName, resolveInfo.activityInfo.name))
            captureIntent.setPackage(appPackageName)
            if (captureUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            }
            captureIntents.add(captureIntent)
        }
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )
        // EXTRA_INITIAL_INTENTS takes an array of Parcelable, so the list is stripped of nulls and
        // converted to an array.
        startActivityForResult(
            Intent.createChooser(pickIntent, "Select Source")
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.filterNotNull().toTypedArray()),
            101
        )
    }

    /**
     * Sends the image at imagePath to an app that handles the crop action, through a FileProvider
     * content URI so that app can read it, with output to a new file in the public Pictures
     * directory. The result comes back as request 400 and is read from cropOutputUri. If no app
     * handles the action, or any step throws, the catch uploads without cropping.
     */
    private fun cropImage(imagePath: String?) {
        try {
            val intent = Intent("com.android.camera.action.CROP")
            val file = File(imagePath)
            val sb = StringBuilder()
            sb.append(applicationContext.packageName)
            // FileProvider.getUriForFile throws IllegalArgumentException unless this authority is
            // declared for a provider and the file lies under one of its configured paths. That
            // exception also leads to the fallback.
            sb.append(".provider")
            val contentUri = FileProvider.getUriForFile(
                this,
                sb.toString(),
                file
            )
            val fileUtils = ImageFileHelper.getInstance(this)
            val outputFile = fileUtils?.createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
            // Stored in a field before the crop starts, because onActivityResult reads it when
            // request 400 returns.
            cropOutputUri = Uri.fromFile(outputFile)
            intent.setDataAndType(contentUri, "image/*")
            intent.putExtra("crop", "true")
            // The read and write grants let the crop app open the content URI it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra("return-data", true)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri)
            val list = packageManager.queryIntentActivities(intent, 0)
            // With no crop handler installed, the throw goes straight to the catch so the picture
            // is still uploaded.
            if (list.size == 0) {
                throw NullPointerException("No apps available for cropping")
            }
            startActivityForResult(
                Intent.createChooser(intent, "Crop image using"),
                400
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            try {
                // This fallback uses pickedImageUri rather than imagePath, so it uploads the
                // image the user originally picked.
                val cropImagePath = ImageFileHelper.getPath(this@EditProfileActivityKot, pickedImageUri!!)
                compressAndUpload(File(cropImagePath))
            } catch (exception2: Exception) {
                exception2.printStackTrace()
            }
        }
    }

    /**
     * Redraws the form from userData. It runs from onCreate and again after a successful update,
     * once userData has been reloaded. With no userData it sets the options section, shows an
     * error dialog and finishes the activity on OK, and fills nothing else.
     */
    private fun populateProfile() {
        // This runs after onCreate's preference-based setup of the options section, so the state
        // chosen here from userData is the one the user sees.
        if (userData != null && userData!!.isMobileVerified()) {
            showMoreOptions = true
            binding.llOthers.hide()
            binding.tvViewMore.setText(getString(R.string.view_more_options))
            binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down,
                0
            )
        } else {
            showMoreOptions = false
            binding.llOthers.show()
            binding.tvViewMore.setText(getString(R.string.view_more_options))
            binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down,
                0
            )
        }

        // Every userData!! below depends on this early return.
        if (userData == null) {
            CommonAlertDialog.create(this@EditProfileActivityKot).showDialog(
                null,
                this@EditProfileActivityKot.getString(R.string.something_went_wrong),
                this@EditProfileActivityKot.getString(R.string.okay),
                false
            ) { this@EditProfileActivityKot.finish() }
            return
        }
        if (!TextUtils.isEmpty(userData!!.getName())) {
            nameView?.text = userData!!.getName()
            // The name stays editable only while pref_has_opened_edit_profile is false. The
            // non-null assertion throws if preferences has not been set.
            nameView?.isEnabled = !preferences?.getBoolean(
                "pref_has_opened_edit_profile",
                false
            )!!
        }
        // Default "0". For example, "Class 10" contains "Class" and shows change_class, while "0"
        // or an empty name shows change_exam.
        val savedCatName = preferences?.getString("catName", "0")
        binding.etExam.setText(savedCatName)
        if (TextUtils.isEmpty(savedCatName) || savedCatName?.contains("Class") != true) {
            binding.tvChangeExam.setText(R.string.change_exam)
        } else {
            binding.tvChangeExam.setText(R.string.change_class)
        }
        if (userData!!.getAbout() != null) {
            binding.etAbout.setText(userData!!.getAbout())
        }
        if (userData!!.getDesignation() != null) {
            binding.etDesignation.setText(userData!!.getDesignation())
        }
        if (userData!!.getInstitution() != null) {
            binding.etInstitution.setText(userData!!.getInstitution())
        }
        // A stored city hides the locate-me action, since there is nothing to look up.
        if (!TextUtils.isEmpty(userData!!.getCity())) {
            binding.etCity.setText(userData!!.getCity())
            binding.tvLocateMe.hide()
        }
        // The ISD prefix gets a trailing dash only when present. For example, ISD "44" with phone
        // "7000000000" gives "44-7000000000", and with no ISD only "7000000000" remains.
        var isdPrefix = ""
        if (!TextUtils.isEmpty(userData!!.getIsdCode())) {
            val sb = StringBuilder()
            sb.append(isdPrefix)
            sb.append(userData!!.getIsdCode())
            sb.append('-')
            isdPrefix = sb.toString()
        }
        val sb2 = StringBuilder()
        sb2.append(isdPrefix)
        sb2.append(userData!!.getPhone())
        val phone = sb2.toString()
        // A number received this session wins over the stored one and hides therOptionParent.
        // Otherwise the stored phone is shown with therOptionParent visible.
        if (TextUtils.isEmpty(phoneNumber)) {
            binding.etPhone.setText(phone)
            binding.therOptionParent.show()
        } else {
            binding.therOptionParent.hide()
            binding.etPhone.setText(phoneNumber)
        }
        // With these fixed operands the condition holds, so the phone field takes no typed input
        // and a tap on it goes to onTruecallerPhoneClick.
        if (Integer.parseInt("38") < 46) {
            binding.etPhone.inputType = InputType.TYPE_NULL
            CommonUtil.hideKeyboard(this)
            binding.etPhone.setOnClickListener(this@EditProfileActivityKot::onTruecallerPhoneClick)
        }
        if (!TextUtils.isEmpty(userData!!.getSImage())) {
            val sImage = userData!!.getSImage()
            // Only the scheme prefix changes, "http:" becoming "https:". The image is loaded with
            // a placeholder and cropped to a circle by CircleTransformation.
            val imageUrl = if (sImage != null) sImage.replace("http:", "https:") else null
            Picasso.get().load(imageUrl).placeholder(R.mipmap.user_icon_placeholder)
                .transform(CircleTransformation()).into(profileImageView)
        }
        if (!TextUtils.isEmpty(userData!!.getEmail())) {
            binding.etEmail.setText(userData!!.getEmail())
            if (userData!!.isVerified() == true) {
                binding.etEmail.setOnClickListener(this@EditProfileActivityKot::onEmailClick)
            }
        }
        // A verified email is locked: it is disabled, cannot take focus or clicks, and has its key
        // listener removed so no typing reaches it.
        if (userData != null && userData!!.isVerified()) {
            binding.etEmail.setEnabled(false)
            binding.etEmail.setFocusable(false)
            binding.etEmail.setClickable(false)
            binding.etEmail.setKeyListener(null)
        }
        // When launched with focus=true, the first empty field among about, designation and
        // institution gets focus and the keyboard. If all three are filled, nothing is focused.
        if (intent.getExtras() != null && intent.getExtras()!!.containsKey("focus")
            && (intent.getExtras()?.getBoolean("focus", false) ?: false)
        ) {
            if (TextUtils.isEmpty(userData!!.getAbout())) {
                CommonUtil.showKeyboard(this, binding.etAbout)
                binding.etAbout.requestFocus()
            } else if (TextUtils.isEmpty(userData!!.getDesignation())) {
                CommonUtil.showKeyboard(this, binding.etDesignation)
                binding.etDesignation.requestFocus()
            } else if (TextUtils.isEmpty(userData!!.getInstitution())) {
                CommonUtil.showKeyboard(this, binding.etInstitution)
                binding.etInstitution.requestFocus()
            }
        }
        // The label follows whether a password is already set. onClick uses the same test to
        // choose between the change and set password screens.
        if ((userData?.isPasswordSet() ?: false) == true) {
            changePasswordView?.setText(R.string.change_password)
        } else {
            changePasswordView?.setText(R.string.set_password)
        }
        userData?.getCoursesCreated()
    }

    /**
     * Asks the Truecaller SDK for the user's profile when it is usable, and otherwise opens
     * PhoneInputActivity as request 8751. Unlike onChangePhoneClick, it leaves
     * isTruecallerRequested unset, so the edit dialog does not reopen afterwards.
     */
    private fun onTruecallerPhoneClick(view: View) {
        if (TruecallerSDK.getInstance().isUsable) {
            analytics?.logEvent("Phone_truecaller_view", null)
            TruecallerSDK.getInstance().getUserProfile(this)
        } else {
            startActivityForResult(
                Intent(
                    this@EditProfileActivityKot,
                    PhoneInputActivity::class.java
                ), 8751
            )
        }
    }

    /**
     * Shows only an informational alert and changes nothing.
     */
    private fun onEmailClick(view: View) {
        CommonAlertDialog.create(this@EditProfileActivityKot).showDialog(
            null, "Please verify your email before you change it", "Okay", false
        ) {}
    }

    /**
     * Builds a fresh, non-cancelable dialog for name, phone and email, prefilled from userData and
     * the latest phone number. Confirm goes through onConfirmEditClick and the change-phone row
     * through onChangePhoneClick.
     */
    private fun showEditPhoneDialog() {
        // Dismisses any edit dialog still showing, so only one is on screen before the field is
        // replaced.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        dialog = Dialog(this@EditProfileActivityKot)
        dialog!!.setCancelable(false)
        val inflate = DialogEditProfileBinding.inflate(
            getLayoutInflater()
        )
        dialog?.setContentView(inflate.root)
        if (userData != null) {
            inflate.tvName.setText(userData!!.getName())
        }
        savedKeyListener = inflate.tvEmail.getKeyListener()
        savedKeyListener = inflate.tvPhoneNumber.getKeyListener()
        // Shows the number received this session if there is one, and otherwise whatever etPhone
        // holds.
        if (!TextUtils.isEmpty(phoneNumber)) {
            inflate.tvPhoneNumber.setText(phoneNumber)
        } else {
            inflate.tvPhoneNumber.setText(binding.etPhone.text.toString())
        }
        // A verified email is locked and marked with a green tick. An unverified one stays
        // editable with no drawable.
        if (userData != null && userData!!.isVerified()) {
            inflate.tvEmail.isEnabled = false
            inflate.tvEmail.isFocusable = false
            inflate.tvEmail.isClickable = false
            inflate.tvEmail.setKeyListener(null)
            inflate.tvEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_green_tick,
                0
            )
        } else {
            inflate.tvEmail.isEnabled = true
            inflate.tvEmail.isFocusable = true
            inflate.tvEmail.isClickable = true
            inflate.tvEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }
        if (userData != null) {
            inflate.tvEmail.setText(userData!!.getEmail())
        }
        // The phone field cannot be typed in. Tapping it forwards to the change-phone row further
        // down.
        inflate.tvPhoneNumber.setKeyListener(null)
        if (dialog?.getWindow() != null) {
            dialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        inflate.ivClose.setOnClickListener(this@EditProfileActivityKot::dismissEditDialog)
        inflate.btnConfirm.setOnClickListener { onConfirmEditClick(inflate) }
        // Added after the email text is filled in above, so the prefill does not count as an edit.
        // Any later change, even one that restores the same text, sets emailEdited.
        inflate.tvEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                emailEdited = true
            }
        })
        // With an unverified mobile, the field shows either the received number in dark text or a
        // gray placeholder, and the action reads verify instead of change.
        if (userData != null && !userData!!.isMobileVerified()) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                inflate.tvPhoneNumber.setText(phoneNumber)
                inflate.tvPhoneNumber.setTextColor(resources.getColor(R.color.almost_black))
            } else {
                inflate.tvPhoneNumber.setTextColor(resources.getColor(R.color.gray_new))
                inflate.tvPhoneNumber.setText(R.string.enter_phone_number)
            }
            inflate.tvChangePhone.setText(R.string.verify)
        } else {
            inflate.tvChangePhone.setText(R.string.change)
        }
        inflate.tvPhoneNumber.setOnClickListener { inflate.llChangePhone.performClick() }
        inflate.llChangePhone.setOnClickListener(this@EditProfileActivityKot::onChangePhoneClick)
        dialog?.show()
    }

    private fun dismissEditDialog(view: View) {
        dialog?.dismiss()
    }

    /**
     * Checks name, then phone, then email, and stops at the first failure. When all pass, it
     * closes the dialog and calls updateProfile with isNameUpdated false, so success keeps this
     * screen open. A verified email is sent as an empty string.
     */
    private fun onConfirmEditClick(inflate: DialogEditProfileBinding) {
        if (!isSaving) {
            if (validator.validateName(inflate.tvName)
                && validator.isValidPhone(inflate.tvPhoneNumber)
                && validator.validateEmail(inflate.tvEmail)
            ) {
                dialog?.dismiss()
                analytics?.logEvent("MyProfile_Edit_popup_confirm", null)
                val name = inflate.tvName.text.toString().trim { it <= ' ' }
                val phone = inflate.tvPhoneNumber.text.toString().trim { it <= ' ' }
                val email = if (userData == null || !userData!!.isVerified()) {
                    inflate.tvEmail.text.toString().trim { it <= ' ' }
                } else {
                    ""
                }
                updateProfile(false, name, phone, email)
            }
        }
    }

    /**
     * Closes the dialog and marks the request so the dialog comes back once a number arrives,
     * either by request 8751 or after the next successful update. It uses the Truecaller profile
     * when usable, and PhoneInputActivity otherwise.
     */
    private fun onChangePhoneClick(view: View) {
        dialog?.dismiss()
        isTruecallerRequested = true
        if (TruecallerSDK.getInstance().isUsable) {
            analytics?.logEvent("Phone_truecaller_view", null)
            TruecallerSDK.getInstance().getUserProfile(this)
        } else {
            startActivityForResult(
                Intent(
                    this@EditProfileActivityKot,
                    PhoneInputActivity::class.java
                ), 8751
            )
        }
    }

    private fun validateAndSave(
        shouldSave: Boolean,
        name: String?,
        phone: String?,
        email: String?
    ) {
        aboutText = binding.etAbout.text.toString().trim { it <= ' ' }
        institutionText = binding.etInstitution.text.toString().trim { it <= ' ' }
        designationText = binding.etDesignation.text.toString().trim { it <= ' ' }
        cityText = binding.etCity.text.toString().trim { it <= ' ' }
        phoneText = binding.etPhone.text.toString().trim { it <= ' ' }
        // An invalid phone number takes precedence over the other field errors
        if (!TextUtils.isEmpty(phoneText)
            && !phoneText.toString().matches(Patterns.PHONE.toString().toRegex())
        ) {
            binding.tilPhone.error = "Enter your valid mobile number"
        } else if (aboutText!!.isEmpty()) {
            binding.tilAbout.error = "Tell us about yourself"
        } else if (institutionText!!.isEmpty()) {
            binding.tilInstitution.error = "Enter your Institution/School name"
        } else if (designationText!!.isEmpty()) {
            binding.tilDesignation.error = "Enter your designation"
        } else if (cityText!!.isEmpty()) {
            binding.tilCity.error = "Enter a valid city name"
        }
        // Saving needs a valid phone and email plus minimum lengths: about 10, institution 2,
        // designation 2, city 3. When shouldSave is false, only the error messages above are set.
        if (shouldSave) {
            if (validator.validatePhone(binding.etPhone)) {
                if (validator.isMinLength(aboutText.toString(), 10)) {
                    if (validator.isMinLength(institutionText.toString(), 2)) {
                        if (validator.isMinLength(designationText.toString(), 2)) {
                            if (validator.isMinLength(cityText.toString(), 3)) {
                                if (validator.validateEmail(binding.etEmail)) {
                                    Log.d(TAG, "updateProfile: .......")
                                    updateProfile(true, name, phone, email)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the city from the device's IP address through the API. A spinner runs while the
     * request is open, and the locate-me action stays hidden unless the lookup fails or returns no
     * city.
     */
    private fun fetchLocationFromIp() {
        binding.progressBar.spin()
        binding.tvLocateMe.hide()
        // The request carries only the apiKey and the session token.
        val params =
            CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add(
                "token",
                sessionManager?.getToken()
            ).build()
        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // they can touch views directly.
        RestClient.getNewApiInterfaceWithRxJava().getLocationFromIp(
            params.map
        ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResponse> {
                override fun onError(e: Throwable) {
                    binding.tvLocateMe.show()
                    binding.progressBar.stopSpinning()
                }

                override fun onComplete() {
                    binding.progressBar.stopSpinning()
                }

                override fun onNext(commonResponse: CommonResponse) {
                    // The city is filled only when the response carries a name. Without one, or on
                    // error, the locate button is shown again so the user can retry.
                    if (!TextUtils.isEmpty(commonResponse.cityName)) {
                        binding.etCity.setText(
                            "" + commonResponse.cityName
                        )
                        binding.progressBar.stopSpinning()
                        binding.tvLocateMe.hide()
                    } else {
                        binding.tvLocateMe.show()
                    }
                }

                // The Disposable is not stored, so nothing here cancels the request.
                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Sends the given name and contact number along with the about, institution, designation and
     * city fields in one request. isNameUpdated true comes from the main update button and ends by
     * finishing the activity. false comes from the edit dialog, keeps the screen open and writes
     * the name into the header.
     */
    private fun updateProfile(
        isNameUpdated: Boolean,
        profileName: String?,
        contactNumber: String?,
        email: String?
    ) {
        // Parameter keys are sent exactly as spelled here, including "Insitution". The email goes
        // out only while unverified, and as an empty string otherwise.
        val build = CommonParams.Builder().add("ProfileName", profileName)
            .add("AboutMe", binding.etAbout.text.toString().trim { it <= ' ' })
            .add(
                "Insitution",
                binding.etInstitution.text.toString().trim { it <= ' ' }).add(
                "Designation",
                binding.etDesignation.text.toString().trim { it <= ' ' }).add(
                "City", binding.etCity.text.toString().trim { it <= ' ' }).add(
                "ContactNumber",
                contactNumber
            ).add(
                "emailId",
                if (userData == null || !userData!!.isVerified()) email else ""
            ).add("token", sessionManager?.getToken()).add(
                "apiKey",
                "YOUR_API_KEY"
            ).build()
        val call = RestClient.getNewApiInterface().updateUserProfile(
            build.map
        )
        val params = build.toString()
        call.enqueue(object : ResponseResolver<UserData>(this, false, true, "UpdateProfile", params) {
            override fun success(data: UserData?) {
                // A reply with no data, a userId of 0 or less, or an empty token counts as failed:
                // a warning is shown and the activity finishes on OK.
                if (data == null || data.getUserId() <= 0 || TextUtils.isEmpty(data.getToken())) {
                    CommonAlertDialog.create(this@EditProfileActivityKot).showDialog(
                        this@EditProfileActivityKot.getString(
                            R.string.warning
                        ),
                        this@EditProfileActivityKot.getString(
                            R.string.error_credentials
                        ),
                        this@EditProfileActivityKot.getString(
                            R.string.ok
                        ),
                        false
                    ) { this@EditProfileActivityKot.finish() }
                } else {
                    // Two 200 ms colour animations run together on btnUpdate, one on its text
                    // colour and one on its background, using the fixed colour values shown.
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(
                        ObjectAnimator.ofObject(
                            binding.btnUpdate, "textColor", ArgbEvaluator(), -1, -16638662
                        ).setDuration(200),
                        ObjectAnimator.ofObject(
                            binding.btnUpdate,
                            "backgroundColor",
                            ArgbEvaluator(),
                            -16638662,
                            -1
                        ).setDuration(200))
                    // The mobile-verified flag is only ever set to true here. onCreate reads it on
                    // the next launch to choose the options section's starting state.
                    if (data.isMobileVerified()) {
                        preferences?.edit()
                            ?.putBoolean("IS_MOBILE_VERIFY", true)?.apply()
                    }
                    // The new user data is saved and read back into userData before
                    // populateProfile(), which draws from userData.
                    sessionManager?.saveUserData(data)
                    userData = sessionManager?.getUser()
                    populateProfile()
                    // Tells other local receivers that the profile changed.
                    LocalBroadcastManager.getInstance(this@EditProfileActivityKot).sendBroadcast(
                        Intent("profile_updated")
                    )
                    // With isNameUpdated, the activity finishes twice over: when the animation
                    // ends through AnimatorStatusListener, and through showDialogUpdate after 500
                    // ms.
                    if (isNameUpdated) {
                        binding.btnUpdate.setTextColor(
                            ContextCompat.getColor(
                                this@EditProfileActivityKot,
                                R.color.white
                            )
                        )
                        animatorSet.addListener(AnimatorStatusListener(this@EditProfileActivityKot))
                        animatorSet.start()
                    } else {
                        // From the edit dialog, the header shows the new name and the toolbar done
                        // icon is hidden.
                        nameView?.text = profileName
                        binding.toolbar.ivDone.setVisibility(View.GONE)
                    }
                    Handler(Looper.getMainLooper()).postDelayed(
                        { showDialogUpdate(isNameUpdated) },
                        500
                    )
                }
                // These two checks run after either branch above, including the warning path.
                if (isTruecallerRequested) {
                    isTruecallerRequested = false
                    showEditPhoneDialog()
                }
                if (emailEdited) {
                    emailEdited = false
                    showEmailUpdatedDialog()
                }
            }

            // Puts the button back into its ready state.
            override fun failure(error: APIError?) {
                binding.btnUpdate.setText(R.string.update)
                binding.btnUpdate.setEnabled(true)
            }
        })
    }

    /**
     * Acts only when isNameUpdated is true: it resets the button and finishes.
     */
    private fun showDialogUpdate(isNameUpdated: Boolean) {
        if (isNameUpdated) {
            binding.btnUpdate.isEnabled = true
            binding.btnUpdate.setText(R.string.update)
            finish()
        }
    }

    /**
     * Shows a non-cancelable notice that only its OK button closes.
     */
    private fun showEmailUpdatedDialog() {
        val emailDialog = Dialog(this)
        emailDialog.setCancelable(false)
        val dialogBinding = DialogEmailVerificationBinding.inflate(layoutInflater)
        emailDialog.setContentView(dialogBinding.root)
        if (emailDialog.window != null) {
            emailDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialogBinding.btnOkay.setOnClickListener { emailDialog.dismiss() }
        emailDialog.show()
    }

    /**
     * Rebuilds a PendingIntent that targets EditProfileReminder with request code 0.
     * AlarmManager.cancel removes any alarm whose PendingIntent has an equal intent, so this
     * matches an alarm set the same way. FLAG_IMMUTABLE meets the mutability flag requirement of
     * newer Android versions.
     */
    private fun cancelReminderAlarm() {
        val service = PendingIntent.getBroadcast(
            this@EditProfileActivityKot,
            0,
            Intent(this@EditProfileActivityKot, EditProfileReminder::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val systemService = getSystemService(Context.ALARM_SERVICE)
        (systemService as AlarmManager).cancel(service)
    }

    /**
     * Shows the loading dialog, then compresses the file to at most 1000 by 1000 pixels at quality
     * 70. The result must be no larger than 2048 KB, and then it is uploaded as multipart parts
     * file, apiKey and token. On a size or compression failure this method dismisses the loading
     * dialog itself. After the upload starts, AddProfileImageResolver handles the response.
     */
    fun compressAndUpload(file: File?) {
        LoadingDialog.show(this)
        ImageCompressor.ImageCompressorBuilder(this).setMaxWidth(1000.0f).setMaxHeight(1000.0f).setQuality(70).setFile(
            file
        ).setCallback(object : ImageCompressor.ImageCompressorCallback {
            override fun onSuccess(list: ArrayList<File>?) {
                // Only the first compressed file is used.
                imageFile = list?.get(0)
                // The length is converted to whole kilobytes. For example, 2,200,000 bytes divided
                // by 1024 gives 2148, which is over 2048, so the upload is refused.
                if (Integer.parseInt((imageFile?.length()?.div(1024)).toString()) > 2048) {
                    Toast.makeText(
                        this@EditProfileActivityKot,
                        "The image size should be less than 2 MB to upload.",
                        Toast.LENGTH_LONG
                    ).show()
                    LoadingDialog.dismiss()
                    return
                }
                // Every character outside ASCII letters and digits is stripped, so "img_1.png" is
                // sent as "img1png".
                val fileName = imageFile?.name?.replace("[^a-zA-Z0-9]".toRegex(), "")
                val requestFile = imageFile?.asRequestBody("image/*".toMediaTypeOrNull())
                var imagePart: MultipartBody.Part? = null
                // With no compressed file there is no file part, and the request goes out with
                // only the key and token parts.
                if (requestFile != null) {
                    imagePart = MultipartBody.Part.createFormData(
                        "file",
                        fileName,
                        requestFile
                    )
                }
                val apiKey: MultipartBody.Part =
                    MultipartBody.Part.createFormData("apiKey", "YOUR_API_KEY")

                val sessionKey =
                    sessionManager?.getToken()

                // When there is no session token, the token part is null.
                val tokenPart = if (sessionKey != null) {
                    MultipartBody.Part.createFormData("token", sessionKey)
                } else {
                    null
                }

                // These staged messages change the loading text while the upload runs: "Uploading"
                // at 3 s, "Resizing" at 4.5 s and "Thumbnail" at 6 s, each step posting the next.
                // The slow-load text runs separately on timeoutHandler at 10 s.
                // AddProfileImageResolver removes these runnables, so none of them fire after a
                // response arrives.
                uploadingRunnable?.let { mainHandler?.postDelayed(it, 3000L) }
                longWaitRunnable?.let { timeoutHandler?.postDelayed(it, 10000L) }
                RestClient.getUploadApiInterface()
                    .uploadAttachment(imagePart, apiKey, tokenPart)
                    .enqueue(
                        AddProfileImageResolver(
                            this@EditProfileActivityKot,
                            "{token: " + sessionManager?.getToken() + ", apiKey: YOUR_API_KEY}"
                        )
                    )
            }

            // Compression failures end with a dismissed loading dialog and a message; nothing is
            // uploaded.
            override fun onError(message: String?) {
                LoadingDialog.dismiss()
                CommonAlertDialog.create(this@EditProfileActivityKot)
                    .showDialog(
                        null,
                        "Cropping picture failed with error: " + message + ". Please try again",
                        this@EditProfileActivityKot.getString(R.string.okay),
                        false
                    ) {}
            }
        }).compress()
    }

    /**
     * Any result other than RESULT_OK is ignored for the picker, crop and phone requests. Request
     * 100 is forwarded whatever its result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request codes: 100 is forwarded to the Truecaller SDK, 101 is the image picker, 400 is
        // the crop result and 8751 is PhoneInputActivity.
        if (requestCode != 100) {
            if (requestCode != 101) {

                if (requestCode != 400) {
                    if (requestCode == 8751 && resultCode == Activity.RESULT_OK) {
                        if (intent == null || intent.data == null) {
                            return
                        }
                        // The number is read from the result intent's data URI as a string.
                        phoneNumber = intent.data.toString()
                        binding.etPhone.setText(phoneNumber)
                        // Reopens the edit dialog when the number was requested from its
                        // change-phone row.
                        if (isTruecallerRequested) {
                            isTruecallerRequested = false
                            showEditPhoneDialog()
                        }
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Uploads the cropped file from the path stored in cropOutputUri before
                        // the crop started. Failures are only printed.
                        val cropImagePath = ImageFileHelper.getPath(this@EditProfileActivityKot, cropOutputUri!!)
                        compressAndUpload(File(cropImagePath))
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                try {
                    // A result with no intent, or one whose action is the camera capture action,
                    // is treated as a camera photo and uses captureUri. Any other result uses the
                    // returned data URI.
                    val isCapture = intent == null || (intent.action != null && intent.action == MediaStore.ACTION_IMAGE_CAPTURE)
                    pickedImageUri = if (isCapture) captureUri else intent?.data
                    if (pickedImageUri != null) {
                        TwoButtonDialog.create(this@EditProfileActivityKot).showDialog(
                            null,
                            "Would you like to crop the selected image?",
                            "Yes",
                            "No",
                            false,
                            object : TwoButtonDialog.ConfirmCallback {
                                // Uploads the picked image as it is, without cropping.
                                override fun onPrimaryClick() {
                                    try {
                                        val cropImagePath = ImageFileHelper.getPath(this@EditProfileActivityKot, pickedImageUri!!)
                                        compressAndUpload(File(cropImagePath))
                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                        Toast.makeText(
                                            this@EditProfileActivityKot,
                                            R.string.something_went_wrong,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                // Copies the picked image into the media store and sends the copy
                                // to cropImage. A null copy fails the non-null assertion and lands
                                // in the catch, which shows the error toast.
                                override fun onSecondaryClick() {
                                    try {
                                        val copiedUri = copyImageToGallery(this@EditProfileActivityKot, pickedImageUri!!)
                                        cropImage(ImageFileHelper.getPath(this@EditProfileActivityKot, copiedUri!!))
                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                        Toast.makeText(
                                            this@EditProfileActivityKot,
                                            R.string.something_went_wrong,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            })
                    } else {
                        // With no image URI there is nothing to upload, so only an error toast is
                        // shown.
                        Toast.makeText(
                            this@EditProfileActivityKot,
                            R.string.something_went_wrong,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    Toast.makeText(
                        this@EditProfileActivityKot,
                        R.string.something_went_wrong,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, intent)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The name comes from the header view, and a verified email is sent as an empty
            // string. validateAndSave runs with shouldSave true, so a passing form ends in
            // updateProfile with isNameUpdated true.
            R.id.btnUpdate, R.id.ivDone -> {
                analytics?.logEvent("MyProfile_Edit_update_btn", null)
                val name = nameView?.text.toString().trim { it <= ' ' }
                val phone = binding.etPhone.text.toString().trim { it <= ' ' }
                val email = if (userData == null || !userData!!.isVerified()) {
                    binding.etEmail.text.toString().trim { it <= ' ' }
                } else {
                    ""
                }
                validateAndSave(true, name, phone, email)
            }
            R.id.cvChangeLanguage -> {
                analytics?.logEvent("MyProfile_Edit_change_language", null)
                val languageBinding = DialogChangeLanguageBinding.inflate(layoutInflater)
                // A saved "hi" in any letter case preselects Hindi. Every other value preselects
                // English.
                if (LocaleHelper.getSavedLanguage(this).equals("hi", true)) {
                    languageBinding.rbHindi.isChecked = true
                } else {
                    languageBinding.rbEnglish.isChecked = true
                }
                // Picking either language applies it and restarts the app straight away, so the
                // dialog has no confirm button.
                languageBinding.rgLanguage.setOnCheckedChangeListener { group, checkedId ->
                    onLanguageChecked(group, checkedId)
                }
                alertDialog = AlertDialog.Builder(this).setView(languageBinding.root).setCancelable(true).create()
                try {
                    // Showing a dialog for a finishing or destroyed activity throws a window token
                    // error, so the dialog is shown only while this activity is alive.
                    if (!isFinishing && !isDestroyed) {
                        alertDialog?.show()
                        if (alertDialog?.window != null) {
                            val drawable = ColorDrawable(Color.TRANSPARENT)
                            // Each side gets a 20-pixel inset around a transparent background.
                            val insetDrawable = InsetDrawable(drawable, 20)
                            alertDialog?.window?.setBackgroundDrawable(insetDrawable)
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            R.id.cvChangePassword -> {
                analytics?.logEvent("MyProfile_Edit_change_password", null)
                if (userData?.isPasswordSet() == true) {
                    startActivity(Intent(this, ChangePasswordActivity::class.java))
                } else {
                    startActivity(Intent(this, SetPasswordActivity::class.java))
                }
            }
            R.id.cvLogout -> {
                analytics?.logEvent("MyProfile_Edit_logout", null)
                TwoButtonDialog.create(this).showDialog(
                    null,
                    getString(R.string.msg_logout),
                    getString(R.string.no),
                    getString(R.string.yes),
                    false,
                    object : TwoButtonDialog.ConfirmCallback {
                        override fun onPrimaryClick() {
                            // The sign-out request carries the device, network, app and advertiser
                            // details gathered here.
                            val systemService = this@EditProfileActivityKot.getSystemService(Context.TELEPHONY_SERVICE)
                            val networkOperatorName = (systemService as TelephonyManager).networkOperatorName
                            val connectionMode = CommonUtil.getConnectionMode(this@EditProfileActivityKot)
                            val params = CommonParams.Builder()
                                .add("token", sessionManager?.getToken())
                                .add("apiKey", "YOUR_API_KEY")
                                .add("androidId", preferences?.getString("AndroidAdvertiserId", ""))
                                .add("androidVersion", Build.VERSION.RELEASE)
                                .add("appVersion", "3.7.5_gateelec")
                                .add("carrierName", networkOperatorName)
                                .add("connectionMode", connectionMode)
                                .add("brand", Build.BRAND)
                                .add("model", Build.MODEL)
                                .add("manufacturer", Build.MANUFACTURER)
                                .build()
                            // The request is built and queued before clearSessionData runs, so the
                            // token it carries is read before the session is cleared.
                            val call = RestClient.getNewApiInterface().signOut(params.map)
                            call.enqueue(SignOutResolver(this@EditProfileActivityKot, params.toString()))
                            clearSessionData()
                        }

                        override fun onSecondaryClick() {
                        }
                    })
            }
            // The add-image icon, the profile picture and the change-image text all open the same
            // picker.
            R.id.ivAddImage, R.id.ivProfilePic, R.id.tvChangeImage -> openImagePicker()
            R.id.ivBackButton -> finish()
            R.id.ivInfo -> CommonAlertDialog.create(this).showDialog(
                "Important",
                "Your message goes here",
                getString(R.string.okay),
                false
            ) {}
            R.id.tvJoinLeave -> startActivity(Intent(this, LeaveCategoryActivity::class.java))
            // Starts the IP-based city lookup.
            R.id.tvLocateMe -> fetchLocationFromIp()
            // Opens the subscription screen with the category read in onCreate and course id "0".
            R.id.tvUpgradeToInfinity -> {
                val bundle = Bundle()
                bundle.putString("catId", catId)
                bundle.putString("catName", catName)
                bundle.putString("courseId", "0")
                bundle.putString("ad_text", getString(R.string.valmerix_infinity_member))
                val intent = Intent(this, SubscriptionPaymentActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * Saves the chosen locale through LocaleHelper, closes the dialog, and restarts at
     * SplashActivity while finishing this activity, so the screens are rebuilt under the new
     * locale.
     */
    private fun onLanguageChecked(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rbEnglish) {
            LocaleHelper.setAppLocale(this, "en")
        } else if (checkedId == R.id.rbHindi) {
            LocaleHelper.setAppLocale(this, "hi")
        }
        alertDialog?.dismiss()
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    /**
     * Sets up the session, preferences and handlers, wires the click targets and text watchers,
     * and fills the form through populateProfile. It may also open the edit dialog depending on
     * the launch count, and it registers phoneReceiver, which onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        hostActivity = this
        sessionManager = UserSessionStore(this)
        userData = sessionManager?.getUser()
        CommonUtil.setStatusBar(this)
        binding.toolbar.root.setBackgroundColor(
            ContextCompat.getColor(
                this@EditProfileActivityKot,
                R.color.dialog_white
            )
        )
        CommonUtil.hideKeyboard(this)
        validator = FormValidator(this)
        analytics = FirebaseAnalytics.getInstance(this)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        userLevelPreferences = getSharedPreferences(
            "user_level",
            MODE_PRIVATE
        )
        streakPreferences = getSharedPreferences(
            "pref_streak_cache",
            MODE_PRIVATE
        )
        catId = preferences?.getString("catId", "0")
        catName = preferences?.getString("catName", "0")
        // The value is read before it is incremented. A first launch reads the default -1 and
        // stores 0, the second reads 0 and stores 1, and the third reads 1.
        val launchCount = preferences?.getLong("editProfileLaunchCount", -1L)
        val newLaunchCount = launchCount?.plus(1L)
        if (newLaunchCount != null) {
            preferences?.edit()
                ?.putLong("editProfileLaunchCount", newLaunchCount)
                ?.apply()
        }
        // Created before anything can start an upload, so compressAndUpload always finds a handler
        // and runnables to post.
        mainHandler = Handler(Looper.getMainLooper())
        timeoutHandler = Handler(Looper.getMainLooper())
        uploadingRunnable = Runnable { showUploadingMessage() }
        resizingRunnable = Runnable { showResizingMessage() }
        thumbnailRunnable = Runnable { showThumbnailMessage() }
        longWaitRunnable = Runnable { showSlowLoadMessage() }
        locationErrorRunnable = Runnable { showLocationError() }
        sessionManager = UserSessionStore(this)
        userData = sessionManager?.getUser()
        permissionHelper = PermissionHelper(this)
        // These lookups assert non-null, so a layout without any of these ids fails here.
        val backView = findViewById<ImageView>(R.id.ivBackButton)!!
        val addImageView = findViewById<ImageView>(R.id.ivAddImage)!!
        val infoView = findViewById<ImageView>(R.id.ivInfo)!!
        val titleView = findViewById<TextView>(R.id.tvTitle)!!
        titleView.setText(R.string.edit_profile)
        titleView.setGravity(Gravity.START)
        profileImageView = findViewById<RoundedImageView>(R.id.ivProfilePic)
        var doneView: ImageView = findViewById(R.id.ivDone)!!
        nameView = findViewById<TextView>(R.id.tvName)
        changePasswordView = findViewById<TextView>(R.id.tvChangePassword)
        val joinLeaveView = findViewById<TextView>(R.id.tvJoinLeave)!!
        // Assigning the array replaces any filters set in the layout, so InputFilters.DEFAULT is
        // the only filter on these fields.
        binding.etAbout.filters = arrayOf<InputFilter>(InputFilters.DEFAULT)
        binding.etDesignation.filters = arrayOf<InputFilter>(InputFilters.DEFAULT)
        binding.etInstitution.filters = arrayOf<InputFilter>(InputFilters.DEFAULT)
        binding.etCity.filters = arrayOf<InputFilter>(InputFilters.DEFAULT)
        binding.etEmail.filters = arrayOf<InputFilter>(InputFilters.DEFAULT)
        binding.tvLocateMe.setOnClickListener(this)
        infoView.setOnClickListener(this)
        binding.otherOptionNewExtra.tvUpgradeToInfinity.setOnClickListener(this)
        backView.setVisibility(View.VISIBLE)
        backView.setOnClickListener(this)
        addImageView.setOnClickListener(this)
        profileImageView?.setOnClickListener(this)
        binding.btnUpdate.setOnClickListener(this)
        doneView.setOnClickListener(this)
        joinLeaveView.setOnClickListener(this)
        // This sets the starting state of the options section from the stored flag.
        // populateProfile, called just below, sets it again from userData, and that is the state
        // the user sees.
        if (preferences?.getBoolean("IS_MOBILE_VERIFY", false) == true) {
            showMoreOptions = true
            binding.llOthers.hide()
            binding.tvViewMore.setText(getString(R.string.view_more_options))
            binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down,
                0
            )
        } else {
            showMoreOptions = false
            binding.tvViewMore.setText(getString(R.string.view_less2))
            binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_up_blue,
                0
            )
            binding.llOthers.show()
        }
        populateProfile()
        Log.d(
            TAG,
            "onCreate: ....." + userData?.isMobileVerified()
        )

        // The upgrade card is shown only to users who are not subscribed.
        if (userData?.isSubscribed() == true) {
            binding.otherOptionNewExtra.cvUpgradeToInfinity.hide()
        } else {
            binding.otherOptionNewExtra.cvUpgradeToInfinity.show()
        }
        binding.etEmail.addTextChangedListener(EmptyTextWatcher())
        // The update button shows only while the about text is 10 to 300 characters long. For
        // example, 8 characters hides it and sets the minimum-length error, and 12 shows it and
        // clears the error.
        binding.etAbout.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val materialButton = binding.btnUpdate
                if (editable.length == 0) {
                    materialButton.hide()
                    binding.tilAbout.error = "Tell us about yourself"
                } else if (editable.length < 10) {
                    materialButton.hide()
                    binding.tilAbout.error = "Enter atleast 10 character"
                } else if (editable.length > 300) {
                    materialButton.hide()
                    binding.tilAbout.error = "Maximum 300 characters are allowed"
                } else {
                    materialButton.show()
                    binding.tilAbout.error = null
                    binding.tilAbout.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // The update button shows only while the designation is 2 to 50 characters long; 1
        // character hides it with the minimum error.
        binding.etDesignation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val materialButton = binding.btnUpdate
                if (editable.length == 0) {
                    materialButton.hide()
                    binding.tilDesignation.error = "Enter your designation"
                } else if (editable.length < 2) {
                    materialButton.hide()
                    binding.tilDesignation.error = "Enter atleast 2 character"
                } else if (editable.length > 50) {
                    materialButton.hide()
                    binding.tilDesignation.error = "Maximum 50 characters are allowed"
                } else {
                    materialButton.show()
                    binding.tilDesignation.error = null
                    binding.tilDesignation.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // The update button shows only while the institution is 3 to 50 characters long; 51
        // characters hides it with the maximum error.
        binding.etInstitution.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val materialButton = binding.btnUpdate
                if (editable.length == 0) {
                    materialButton.hide()
                    binding.tilInstitution.error = "Enter your Institution/School name"
                } else if (editable.length < 3) {
                    materialButton.hide()
                    binding.tilInstitution.error = "Enter atleast 3 character"
                } else if (editable.length > 50) {
                    materialButton.hide()
                    binding.tilInstitution.error = "Maximum 50 characters are allowed"
                } else {
                    materialButton.show()
                    binding.tilInstitution.error = null
                    binding.tilInstitution.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // The update button shows only while the city is 3 to 50 characters long. Each watcher
        // acts only on its own field, so the last field edited decides whether the button is
        // visible.
        binding.etCity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val materialButton = binding.btnUpdate
                if (editable.length == 0) {
                    materialButton.hide()
                    binding.tilCity.error = "Enter a valid city name"
                } else if (editable.length < 3) {
                    materialButton.hide()
                    binding.tilCity.error = "Enter atleast 3 character"
                } else if (editable.length > 50) {
                    materialButton.hide()
                    binding.tilCity.error = "Maximum 50 characters are allowed"
                } else {
                    materialButton.show()
                    binding.tilCity.error = null
                    binding.tilCity.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        binding.otherOptionNewExtra.cvChangePassword.setOnClickListener(this)
        binding.otherOptionNewExtra.cvChangeLanguage.setOnClickListener(this)
        binding.otherOptionNewExtra.cvLogout.setOnClickListener(this)
        // Using the pre-increment value, the dialog opens on the third launch, which reads 1, and
        // on the twelfth, which reads 10.
        if (launchCount == 1L || launchCount == 10L) {
            showEditPhoneDialog()
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(phoneReceiver, IntentFilter("user_data_updated"))
        // Each tap flips showMoreOptions and switches the section, its label and its arrow between
        // the expanded and collapsed states.
        binding.clViewMore.setOnClickListener { view ->
            Log.d(TAG, "onCreate: ...isShowMore.." + showMoreOptions)
            if (showMoreOptions) {
                binding.tvViewMore.setText(getString(R.string.view_less2))
                binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_arrow_up_blue, 0
                )
                binding.llOthers.show()
                showMoreOptions = false
            } else {
                showMoreOptions = true
                binding.tvViewMore.setText(getString(R.string.view_more_options))
                binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_arrow_down, 0
                )
                binding.llOthers.hide()
            }
        }
    }

    /**
     * Second step of the loading text chain, which queues the resizing message 1.5 s later on
     * mainHandler.
     */
    private fun showUploadingMessage() {
        LoadingDialog.updateMessage(this@EditProfileActivityKot, "Uploading Picture")
        resizingRunnable?.let { mainHandler?.postDelayed(it, 1500) }
    }

    /**
     * Third step, which queues the thumbnail message 1.5 s later.
     */
    private fun showResizingMessage() {
        LoadingDialog.updateMessage(this@EditProfileActivityKot, "Resizing Picture")
        thumbnailRunnable?.let { mainHandler?.postDelayed(it, 1500) }
    }

    /**
     * End of the chain; nothing further is posted.
     */
    private fun showThumbnailMessage() {
        LoadingDialog.updateMessage(this@EditProfileActivityKot, "Creating Thumbnail")
    }

    /**
     * Runs from timeoutHandler and only changes the loading text; it does not end the upload.
     */
    private fun showSlowLoadMessage() {
        LoadingDialog.updateMessage(
            this@EditProfileActivityKot,
            "Sorry, this is taking longer than usual. We'll keep trying to fetch your data."
        )
    }

    /**
     * Closes the loading dialog, tells the user the location lookup failed, and enables the
     * locate-me action again.
     */
    private fun showLocationError() {
        LoadingDialog.dismiss()
        Toast.makeText(
            this@EditProfileActivityKot,
            "Sorry, we weren't able to get your location. Please try again!",
            Toast.LENGTH_LONG
        ).show()
        binding.tvLocateMe.isEnabled = true
    }

    /**
     * Dismisses any open dialogs so none outlives the activity window, and unregisters the
     * receiver registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (alertDialog != null) {
            alertDialog?.dismiss()
        }
        if (dialog != null) {
            dialog?.dismiss()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(phoneReceiver)
    }

    /**
     * Handles only request 1900. A grant reopens the picker. A denial replaces any showing
     * alertDialog with one that offers the app's settings screen, shown only while the activity is
     * alive.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.debug("permsion", "" + grantResults.size)
        if (requestCode == 1900) {
            if (PermissionHelper.isPermissionGranted(grantResults)) {
                LogUtil.debug("permsion", "true")
                openImagePicker()
            } else {
                if (alertDialog != null && alertDialog?.isShowing == true) {
                    alertDialog?.dismiss()
                }
                val builder = AlertDialog.Builder(this)
                builder.setIcon(R.drawable.ic_valmerix_50dp)
                builder.setTitle(R.string.valmerix)
                builder.setMessage(PermissionHelper.deniedMessage).setPositiveButton("Settings") { dialogInterface, which ->
                    openPermissionSettings(dialogInterface, which)
                }
                    .setNegativeButton("Cancel") { _, _ -> alertDialog?.dismiss() }
                alertDialog = builder.create()
                if (!isDestroyed() && !isFinishing()) {
                    alertDialog?.show()
                }
            }
        }
    }

    /**
     * Closes the dialog and opens the system settings screen through PermissionHelper.
     */
    private fun openPermissionSettings(dialog: DialogInterface, which: Int) {
        alertDialog?.dismiss()
        PermissionHelper.openSettings(this)
    }

    /**
     * Finishes the activity when the update button animation ends. It holds the activity so the
     * finish applies to this screen.
     */
    private class AnimatorStatusListener(private val activity: EditProfileActivityKot) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
            activity.finish()
        }
    }

    /**
     * A watcher whose callbacks do nothing, attached to etEmail.
     */
    private class EmptyTextWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Clears every pending message on both handlers and closes the loading dialog on success and
     * failure alike. removeCallbacksAndMessages(null) removes everything posted to a handler, not
     * only the upload runnables.
     */
    private class UploadResolver(
        private val activity: EditProfileActivityKot,
        params: String
    ) : ResponseResolver<ImageList>(activity, false, true, "UploadAttachment", params) {
        override fun success(imageList: ImageList?) {
            activity.mainHandler?.removeCallbacksAndMessages(null)
            activity.timeoutHandler?.removeCallbacksAndMessages(null)
            LoadingDialog.dismiss()
        }

        override fun failure(error: APIError?) {
            activity.mainHandler?.removeCallbacksAndMessages(null)
            activity.timeoutHandler?.removeCallbacksAndMessages(null)
            LoadingDialog.dismiss()
        }
    }

    /**
     * Both callbacks are empty, because clearSessionData clears the local state right after the
     * request is queued, whatever the server replies.
     */
    private class SignOutResolver(
        activity: EditProfileActivityKot,
        params: String
    ) : ResponseResolver<StatusMessage>(activity, false, true, "SignOut", params) {
        override fun success(statusMessage: StatusMessage?) {
        }

        override fun failure(error: APIError?) {
        }
    }

    companion object {
        private val TAG = EditProfileActivityKot::class.java.simpleName

        /**
         * Decodes the image behind uri and stores a copy in the media store, returning the new
         * URI. It returns null for a URI without an authority or when any step throws. The input
         * stream is closed in finally on every path that opened it.
         */
        fun copyImageToGallery(context: Context, uri: Uri): Uri? {
            if (uri.authority == null) {
                return null
            }
            var inputStream: InputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(inputStream)
                return saveBitmapToMedia(context, bitmap)
            } catch (exception: Exception) {
                exception.printStackTrace()
                return null
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                }
            }
        }

        /**
         * MediaStore.Images.Media.insertImage stores the bitmap under the title "Title" and
         * returns the new entry's URI as a string, which is parsed into a Uri.
         */
        private fun saveBitmapToMedia(context: Context, bitmap: Bitmap): Uri {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            return Uri.parse(
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    bitmap,
                    "Title",
                    null
                )
            )
        }
    }
}
