/*
 * Counts calls in the "apprater" preferences and, on chosen counts, shows either a star-rating
 * bottom sheet or an update bottom sheet, never both in one call. showRatingPrompt is the entry
 * point: it prefetches Play in-app review info, bumps the counters, lets grantLaunchReward
 * schedule notifications from the same count, then picks a sheet. Rating answers pass through a
 * 500 ms delay into analytics, the stored rating and either the 5-star path or a comment step.
 * Both sheets go through the shared currentDialog field, which a dismiss listener clears, and
 * dismissCurrentDialog closes whichever sheet is open.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.valmerix.R
import com.valmerix.databinding.DialogFeedbackNewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Prompt state lives in the "apprater" preferences file and survives restarts. currentDialog is
 * the one prompt last created, and it is cleared once that prompt is dismissed.
 */
object AppRaterHelper {
    /**
     * Set by requestReviewInfo on every showRatingPrompt call; each call replaces the previous
     * manager with a new one.
     */
    private var reviewManager: ReviewManager? = null
    /**
     * Holds the last successful review-flow result, or null after a failed request; overwritten
     * each time a request completes.
     */
    private var reviewInfo: ReviewInfo? = null

    /**
     * Writable only from this object, so other code can read or dismiss the open sheet but cannot
     * swap it.
     */
    @JvmStatic
    var currentDialog: BottomSheetDialog? = null
        private set

    @JvmStatic
    fun showRatingPrompt(activity: Activity, playStoreUrl: String?) {
        // Prefetch the Play in-app review info
        requestReviewInfo(activity)

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val preferences = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // Stored counts start at 0, so the first call yields 1. apply() updates the in-memory
        // preferences at once, so the reads below already see the new value.
        val launch_count = preferences.getLong("launch_count", 0L) + 1L
        editor.putLong("launch_count", launch_count)
        editor.apply()
        Log.e("launchcount", "__$launch_count")
        // Rewards use the same incremented count and run before any sheet decision, even when no
        // sheet is shown.
        grantLaunchReward(launch_count, activity)
        // dialog_rating_count only starts moving from the seventh call: call 7 stores 1, and call
        // 16 stores 10.
        if (launch_count >= 7)
            preferences.edit()
                .putInt("dialog_rating_count", preferences.getInt("dialog_rating_count", 0) + 1)
                .apply()

        // && binds tighter than ||. The sheet shows on every seventh call while no rating is
        // saved, or whenever dialog_rating_count reaches a multiple of 10 with fewer than two
        // 5-star ratings. Example: call 16 gives dialog_rating_count 10, so the sheet shows there
        // even after an earlier 3-star rating.
        if (launch_count % 7 == 0L && preferences.getFloat("learn_page_rating", 0f) == 0f ||
            preferences.getInt("dialog_rating_count", 1) % 10 == 0 && preferences.getInt("learn_5_star_rating", 0) < 2
        ) {
            val bindingFeedback = DialogFeedbackNewBinding.inflate(activity.layoutInflater)
            currentDialog = BottomSheetDialog(activity)
            // The identity check keeps a late dismiss of an older sheet from clearing a newer one
            // stored here.
            currentDialog!!.setOnDismissListener { if (currentDialog === it) currentDialog = null }
            bindingFeedback.layoutRating.setVisibility(View.VISIBLE)
            bindingFeedback.hiddenLayout.setVisibility(View.GONE)
            bindingFeedback.ratingBar.setScore(0f)
            bindingFeedback.ratingBar.setOnScoreChanged(object : CustomRatingBar.OnScoreChanged {
                override fun onScoreChanged(score: Float) {
                    Log.e("feedback", "score__$score")
                    // After 500 ms the score is logged and saved as learn_page_rating. Any nonzero
                    // value turns off the every-seventh-call branch above.
                    Handler().postDelayed({
                            val bundle = Bundle()
                            bundle.putString("Rating", score.toString())
                            mFirebaseAnalytics.logEvent("Feedback_Popup_Rating_Given", bundle)
                            preferences.edit().putFloat("learn_page_rating", score).apply()
                            // A 5-star answer skips the comment step. It bumps the 5-star count
                            // (two such answers end the multiple-of-10 branch), asks for a store
                            // review, sends feedback with an empty comment and closes the sheet.
                            if (score == 5.0f) {
                                preferences.edit().putInt(
                                    "learn_5_star_rating",
                                    preferences.getInt("learn_5_star_rating", 0) + 1).apply()
                                PayuHashGenerator.requestAppReview(activity, preferences, score.toInt())
                                PayuHashGenerator.sendFeedback(
                                    activity,
                                    UserDataRepository.getInstance(activity).getToken(),
                                    "",
                                    score.toInt())
                                currentDialog?.dismiss()
                                return@postDelayed
                            }
                            // Any other score swaps the stars for the comment box, and 250 ms
                            // later focuses that box and opens the keyboard.
                            bindingFeedback.layoutRating.setVisibility(View.GONE)
                            bindingFeedback.layoutComment.setVisibility(View.VISIBLE)
                            if (score < 5) {
                                Handler().postDelayed({
                                        bindingFeedback.etComment.requestFocus()
                                        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                                            .showSoftInput(
                                                bindingFeedback.etComment, InputMethodManager.SHOW_IMPLICIT)
                                }, 250L)
                            }
                    }, 500L)
                }
            })
            // The sheet is not cancelable, so besides dismissCurrentDialog, only this button and
            // the 5-star and submit paths close it.
            bindingFeedback.btnClose.setOnClickListener { currentDialog!!.dismiss() }
            bindingFeedback.etComment.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // Submit stays disabled while the box is empty; whitespace alone still enables
                    // it.
                    bindingFeedback.btnSubmit.setEnabled(editable.isNotEmpty())
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
            bindingFeedback.btnSubmit.setOnClickListener {
                PayuHashGenerator.hideKeyboard(activity, bindingFeedback.etComment)
                bindingFeedback.layoutComment.setVisibility(View.GONE)
                // The trimmed text decides the outcome. Only a non-blank comment is sent, with the
                // star score truncated to an int, and the sheet then closes itself 2 s later.
                if (!TextUtils.isEmpty(bindingFeedback.etComment.text.toString().trim())) {
                    bindingFeedback.layoutSubmitted.setVisibility(View.VISIBLE)
                    bindingFeedback.btnClose.setVisibility(View.GONE)
                    mFirebaseAnalytics.logEvent("Feedback_Popup_Submit", null)
                    PayuHashGenerator.sendFeedback(
                        activity,
                        UserDataRepository.getInstance(activity).getToken(),
                        bindingFeedback.etComment.text.toString().trim(),
                        bindingFeedback.ratingBar.score.toInt())
                    Handler().postDelayed(Runnable {
                        if (currentDialog != null) currentDialog!!.dismiss()
                    }, 2000L)
                }
            }
            currentDialog!!.setContentView(bindingFeedback.root)
            currentDialog!!.setCancelable(false)
            currentDialog!!.setCanceledOnTouchOutside(false)
            // Posting with zero delay makes the expand run on a later main-loop pass, after show()
            // has returned. It forces the sheet to fully expanded.
            currentDialog!!.setOnShowListener { dialog ->
                Handler().postDelayed({
                    val bottomSheetInternal = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    bottomSheetInternal?.let {
                        BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }, 0L)
            }
            try {
                // The sheet is not shown on a finishing or destroyed activity, and any exception
                // from show() is swallowed. The open event is therefore logged only when show()
                // returns normally.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    currentDialog!!.show()
                    mFirebaseAnalytics.logEvent("Feedback_Popup_Open", null)
                }
            } catch (_: Exception) {
            }
            // Returning here means the update sheet can never follow a rating sheet in the same
            // call. For example, call 105 is both a seventh and a fifteenth call, and with no
            // rating saved it shows the rating sheet.
            return
        }
        // The two literals differ, so only the count decides here: calls 15, 30, 45 and so on.
        if (launch_count % 15 == 0L && !"com.valmerix.gateelec".equals("com.valmerix", ignoreCase = true)) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null)
            val tvCancel = view.findViewById<TextView>(R.id.tvCancel)!!
            val tvUpdate = view.findViewById<TextView>(R.id.tvUpdate)!!
            currentDialog = BottomSheetDialog(activity)
            currentDialog!!.setOnDismissListener { if (currentDialog === it) currentDialog = null }
            currentDialog!!.setContentView(view)
            currentDialog!!.setCancelable(false)
            currentDialog!!.setCanceledOnTouchOutside(false)
            try {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    currentDialog!!.show()
                    mFirebaseAnalytics.logEvent("Feedback_Popup_Open", null)
                }
            } catch (_: Exception) {
            }
            // An empty or null playStoreUrl falls back to the fixed store link. On success the
            // calling activity is finished; if no app can open the link, a toast is shown instead.
            tvUpdate.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                val packageManager = activity.packageManager
                intent.data = if (TextUtils.isEmpty(playStoreUrl)) {
                    Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix")
                } else {
                    Uri.parse(playStoreUrl)
                }
                if (intent.resolveActivity(packageManager) != null) {
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.something_went_wrong,
                        Toast.LENGTH_LONG)
                        .show()
                }
            }
            tvCancel.visibility = View.VISIBLE
            tvCancel.setOnClickListener { currentDialog!!.dismiss() }
        }
    }

    @JvmStatic
    fun dismissCurrentDialog() {
        // dismiss() fires the listener set when the sheet was built, and that listener clears
        // currentDialog.
        if (currentDialog != null) {
            currentDialog!!.dismiss()
        }
    }

    /**
     * Starts an asynchronous request; the result arrives later through onReviewTaskComplete, which
     * runs on the task's completion listener.
     */
    private fun requestReviewInfo(activity: Activity) {
        reviewManager = ReviewManagerFactory.create(activity)
        reviewManager?.let { manager ->
            val request: Task<ReviewInfo>? = manager.requestReviewFlow()
            request?.addOnCompleteListener { task -> onReviewTaskComplete(task) }
        }
    }

    private fun onReviewTaskComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewInfo = task.result
        } else {
            reviewInfo = null
        }
    }

    /**
     * Reads catId from the default preferences, not the "apprater" file, and does nothing when
     * isUserUsedBundle reports true for it.
     */
    fun grantLaunchReward(launchCount: Long, mContext: Context) {
        val userDataRepository = UserDataRepository(mContext)
        val preferences = PreferenceManager.getDefaultSharedPreferences(mContext)
        if (PayuHashGenerator.isUserUsedBundle(userDataRepository, preferences.getString("catId", "0")))
            return

        // Invite notifications go out on calls 2, 3, 4, 6, 8 and 10. Coupon VALMERIX200 goes out on
        // 15, 20 and 25, and TRGD275 on 30, 35 and so on. Calls 5, 11 and 12, for example,
        // schedule nothing.
        if (launchCount <= 10 && launchCount % 2 == 0L || launchCount == 3L) {
            PayuHashGenerator.scheduleInviteNotification(launchCount.toInt(), "FIRST200", mContext)
        } else if (launchCount > 10 && launchCount % 5 == 0L && launchCount <= 25) {
            PayuHashGenerator.scheduleCouponNotification("VALMERIX200", mContext)
        } else if (launchCount % 5 == 0L && launchCount > 25) {
            PayuHashGenerator.scheduleCouponNotification("TRGD275", mContext)
        }
    }
}
