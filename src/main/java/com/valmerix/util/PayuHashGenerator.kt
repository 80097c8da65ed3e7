/*
 * Collects static helpers in a companion object, each marked @JvmStatic so Java calls them as
 * PayuHashGenerator.name(...). Most are one-line forwards to AppUtils with the same arguments, and
 * several names map onto a single AppUtils method. Only the rating, feedback and reminder
 * functions carry logic. They choose between the Play Store and a stored rating, post the rating
 * without acting on the outcome, and schedule one-shot notifications through AlarmManager.
 */
package com.valmerix.util

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.Spanned
import android.view.View
import com.payu.india.Model.PayuHashes
import com.payu.paymentparamhelper.PaymentParams
import com.valmerix.activity.HomeActivity
import com.valmerix.service.MyNotificationPublisher

/**
 * PayU hashes and the helpers that the payment, test and notification screens reach under this
 * name. The shared helpers are AppUtils' own; the rest is here.
 */
class PayuHashGenerator {

    companion object {

        /**
         * Hash generation happens entirely in AppUtils.generateHash, and the salt is passed on as
         * given, null included.
         */
        @JvmStatic
        fun generatePayuHashes(params: PaymentParams, salt: String?): PayuHashes = AppUtils.generateHash(params, salt)

        @JvmStatic
        fun isUserSubscribed(session: UserDataRepository?, courseId: Any?): Boolean = AppUtils.isUserSubscribed(session, courseId)

        @JvmStatic
        fun isUserUsedBundle(session: UserDataRepository?, catId: Any?): Boolean = AppUtils.isUserUsedBundle(session, catId)

        @JvmStatic
        fun toSpanned(text: String?): Spanned = AppUtils.toSpanned(text)

        @JvmStatic
        fun fromHtml(text: String?): Spanned = AppUtils.fromHtml(text)

        /**
         * formatHtml is a second name for AppUtils.fromHtml, the same call fromHtml makes;
         * toSpanned goes to a different AppUtils method.
         */
        @JvmStatic
        fun formatHtml(text: String?): Spanned = AppUtils.fromHtml(text)

        /**
         * Converts the trimmed sequence that AppUtils returns into a String.
         */
        @JvmStatic
        fun trimString(text: String?, start: Int, end: Int): String = AppUtils.trimSequence(text, start, end).toString()

        @JvmStatic
        fun isNumeric(text: String?): Boolean = AppUtils.isNumeric(text)

        @JvmStatic
        fun getDifficultyLevel(level: Any?): String = AppUtils.getDifficultyLevel(level)

        @JvmStatic
        fun getNextQuote(context: Context?): String = AppUtils.getNextQuote(context)

        @JvmStatic
        fun getLoadingMessage(context: Context?): String = AppUtils.getLoadingMessage(context)

        @JvmStatic
        fun getLoadingText(context: Context?): String = AppUtils.getLoadingText(context)

        @JvmStatic
        fun getFirstName(context: Context?): String = AppUtils.getFirstName(context)

        @JvmStatic
        fun getUserFirstName(context: Context?): String = AppUtils.getUserFirstName(context)

        /**
         * Maps to AppUtils.getUserName, which is separate from the two first-name helpers above.
         */
        @JvmStatic
        fun getUserDisplayName(context: Context?): String = AppUtils.getUserName(context)

        @JvmStatic
        fun getGreeting(context: Context?): String = AppUtils.getGreetingName(context)

        @JvmStatic
        fun showShimmer(shimmer: View?) = AppUtils.showShimmer(shimmer)

        @JvmStatic
        fun hideShimmer(shimmer: View?) = AppUtils.hideShimmer(shimmer)

        @JvmStatic
        fun startShimmer(shimmer: View?) = AppUtils.startShimmer(shimmer)

        @JvmStatic
        fun stopShimmer(shimmer: View?) = AppUtils.stopShimmer(shimmer)

        @JvmStatic
        fun setStatusBarStyle(activity: Activity?) = AppUtils.setStatusBarStyle(activity)

        /**
         * applyWindowSettings and initialize both call setStatusBarStyle; only setupActivity
         * reaches AppUtils.setupActivity.
         */
        @JvmStatic
        fun applyWindowSettings(activity: Activity?) = AppUtils.setStatusBarStyle(activity)

        @JvmStatic
        fun setupActivity(activity: Activity?) = AppUtils.setupActivity(activity)

        @JvmStatic
        fun initialize(activity: Activity?) = AppUtils.setStatusBarStyle(activity)

        @JvmStatic
        fun hideKeyboard(context: Context?, view: View?) = AppUtils.hideKeyboard(context, view)

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean = AppUtils.isNetworkAvailable(context)

        @JvmStatic
        fun isChannelEnabled(context: Context?, channelId: String?): Boolean = AppUtils.isChannelEnabled(context, channelId)

        @JvmStatic
        fun createNotificationChannel(context: Context?) = AppUtils.createNotificationChannel(context)

        @JvmStatic
        fun loadImage(context: Context?, view: View?, link: String?, iconLink: String?, type: String?, centerCrop: Boolean) =
            AppUtils.loadImage(context, view, link, iconLink, type, centerCrop)

        @JvmStatic
        fun logInfinityScreenView(context: Context?, source: String?) = AppUtils.logInfinityScreenView(context, source)

        @JvmStatic
        fun logQuesClick(context: Context?, source: String?) = AppUtils.logQuesClick(context, source)

        @JvmStatic
        fun logShareClick(context: Context?, source: String?) = AppUtils.logShareClick(context, source)

        @JvmStatic
        fun openFirstLink(text: String?, activity: Activity?) = AppUtils.openFirstLink(text, activity)

        @JvmStatic
        fun openDeepLink(uri: Uri?, activity: Activity?, source: String?) = AppUtils.openDeepLink(uri, activity, source)

        @JvmStatic
        fun routeUri(uri: Uri?, context: Context?, source: String?) = AppUtils.routeUri(uri, context, source)

        @JvmStatic
        fun parseUri(uri: Uri?, context: Context?): Intent? = AppUtils.parseUri(uri, context)

        @JvmStatic
        fun showDiscussionInfoDialog(activity: Activity?) = AppUtils.showDiscussionInfoDialog(activity)

        @JvmStatic
        fun showSpecialOffer(activity: Activity?, iteration: Int) = AppUtils.showSpecialOffer(activity, iteration)

        @JvmStatic
        fun initTruecallerSdk(activity: Activity?) = AppUtils.initTruecallerSdk(activity)

        @JvmStatic
        fun requestPhoneVerification(activity: Activity?) = AppUtils.requestPhoneVerification(activity)

        @JvmStatic
        fun saveNotificationClick(context: Context?, title: String?, description: String?, type: String?, typeName: String?) =
            AppUtils.saveNotificationClick(context, title, description, type, typeName)

        @JvmStatic
        fun sendErrorFeedback(context: Context?, error: com.valmerix.retrofit2.APIError?, apiName: String?, params: String?) =
            AppUtils.sendErrorFeedback(context, error, apiName, params)

        @JvmStatic
        fun updateDeviceToken(context: Context?, deviceToken: String?, userToken: String?) =
            AppUtils.updateDeviceToken(context, deviceToken, userToken)

        /** After a rating in the in-app rater: the Play Store page for a good score. */
        @JvmStatic
        fun requestAppReview(activity: Activity?, preferences: SharedPreferences?, rating: Int) {
            // Ratings of 4 and up go to AppUtils.rateOnPlayStore. A rating of 3, for example, is
            // stored under rating with apply, which writes in the background. With null
            // preferences, a low rating is not stored.
            if (rating >= 4) AppUtils.rateOnPlayStore(activity, preferences, rating)
            else preferences?.edit()?.putInt("rating", rating)?.apply()
        }

        /** The in-app rating and its comment (SaveUserFeedbackData). */
        @JvmStatic
        fun sendFeedback(activity: Activity?, token: String?, message: String?, rating: Int) {
            // Without an activity, no request is built or sent.
            if (activity == null) return
            // The body carries the token, the rating as a number, the message, and fixed
            // feedbacktype and appversion values.
            val params = com.valmerix.retrofit2.CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "YOUR_API_KEY")
                .add("rating", rating)
                .add("message", message)
                .add("feedbacktype", "AppRating")
                .add("appversion", "3.7.5_gateelec")
                .build()
            // enqueue runs the call on Retrofit's own thread and returns at once. Both handlers
            // are empty, so the outcome changes nothing here.
            com.valmerix.retrofit2.RestClient.getNewApiInterface().saveUserRating(params.map)
                .enqueue(object : com.valmerix.retrofit2.ResponseResolver<com.valmerix.datamodels.StatusMessage>(
                    activity, "SaveUserFeedbackData", params.toString()
                ) {
                    override fun success(response: com.valmerix.datamodels.StatusMessage?) {}
                    override fun failure(error: com.valmerix.retrofit2.APIError) {}
                })
        }

        /**
         * Schedules a one-shot broadcast to MyNotificationPublisher after delayMillis. requestCode
         * has three roles: the PendingIntent's request code, the notification id extra and, as
         * text, the type id extra.
         */
        private fun scheduleNotification(context: Context, requestCode: Int, title: String, text: String, delayMillis: Long) {
            val intent = Intent(context, MyNotificationPublisher::class.java)
            intent.putExtra("intent", Intent(context, HomeActivity::class.java))
            intent.putExtra("title", title)
            intent.putExtra("text", text)
            intent.putExtra("offlineNotificationTypeID", requestCode.toString())
            intent.putExtra("offlineNotificationName", "OLN_Launch_Reward")
            intent.putExtra(MyNotificationPublisher.notificationIdKey, requestCode)
            // FLAG_UPDATE_CURRENT writes the new extras into an existing PendingIntent with the
            // same code. FLAG_IMMUTABLE is required on Android 12 and later.
            val pi = PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Without an alarm service, nothing is scheduled and no error is raised.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
            // Cancelling first drops any earlier alarm for this code, so repeated calls leave one
            // reminder, timed from the latest call.
            alarmManager.cancel(pi)
            // RTC_WAKEUP counts wall-clock time and wakes the device. Since API 19, set is not
            // exact, so delivery may come late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pi)
        }

        /** A reminder one hour later to invite friends with the coupon code. */
        @JvmStatic
        fun scheduleInviteNotification(launchCount: Int, couponCode: String?, context: Context?) {
            // A null context schedules nothing.
            if (context == null) return
            // Code 5101 keeps this reminder apart from the coupon one at 5102. 60 * 60 * 1000 ms
            // is one hour. A null coupon code appears in the text as null.
            scheduleNotification(
                context, 5101, "Invite your friends",
                "Share code $couponCode with your friends so they can join you.", 60 * 60 * 1000L
            )
        }

        /** A reminder one hour later with a coupon code for the plans. */
        @JvmStatic
        fun scheduleCouponNotification(couponCode: String?, context: Context?) {
            // Same shape as the invite reminder but with code 5102, so scheduling one does not
            // cancel the other.
            if (context == null) return
            scheduleNotification(
                context, 5102, "A coupon for you",
                "Use code $couponCode on your next plan.", 60 * 60 * 1000L
            )
        }
    }
}
