/*
 * Static helpers for the profile, phone and link screens, callable from Java through @JvmStatic
 * and @JvmField; most forward straight to AppUtils. The two phone paths build a CommonParams map
 * from the stored token, enqueue an asynchronous RestClient call, and give the result to a
 * resolver along with the activity, repository, submitted values and request text. The clean-up
 * helpers clear preferences, cache files, offline provider tables, alarms and the downloads
 * folder. buildSpannableText makes the last occurrence of a marker text clickable.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.firebase.analytics.FirebaseAnalytics
import com.truecaller.android.sdk.TrueError
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.RestClient
import com.valmerix.sqlite.ContentPageContract
import com.valmerix.sqlite.CourseContract
import java.io.File
import java.util.Date

/**
 * Helpers of the profile, phone and link screens. Where AppUtils already does the job, these
 * point at it.
 */
class CommonUtil {

    companion object {

        /** The category shown on the pricing tab. */
        @JvmField
        var catId: String? = "0"

        /**
         * Together with catId, this is process-wide mutable state: any screen can overwrite it,
         * and it starts empty again when the process restarts.
         */
        @JvmField
        var catName: String? = ""

        @JvmStatic
        fun sendErrorFeedback(context: Context?, error: APIError?, apiName: String?, params: String?) =
            AppUtils.sendErrorFeedback(context, error, apiName, params)

        @JvmStatic
        fun routeUri(uri: Uri?, activity: Activity?, source: String?) = AppUtils.routeUri(uri, activity, source)

        @JvmStatic
        fun getSpannedText(text: String?): Spanned = AppUtils.toSpanned(text)

        /**
         * Makes the trailing spanText of the shown text a link: "...more" expands to the full
         * text (kept in the view's tag), an expanded text collapses back to maxLines.
         */
        @JvmStatic
        fun buildSpannableText(
            spanned: Spanned, textView: TextView, spanText: String, viewMore: Boolean, maxLines: Int, linkEnabled: Boolean
        ): SpannableStringBuilder {
            // The marker is searched in the plain text, but spans go on a copy of the original
            // Spanned, so existing styling is kept.
            val text = spanned.toString()
            val builder = SpannableStringBuilder(spanned)
            // An empty or absent marker returns the text unchanged with no span.
            if (spanText.isNotEmpty() && text.contains(spanText)) {
                // lastIndexOf picks the trailing marker: with "Read this...more" and "...more",
                // start is 9 and the span covers 9 to 17.
                val start = text.lastIndexOf(spanText)
                builder.setSpan(
                    TruncateClickListener(viewMore, textView, linkEnabled, maxLines),
                    start, start + spanText.length, 0
                )
            }
            return builder
        }

        @JvmStatic
        fun showKeyboard(context: Context?, view: View?) = AppUtils.showKeyboard(context, view)

        @JvmStatic
        fun hideKeyboard(activity: Activity?) = AppUtils.hideKeyboard(activity, null)

        @JvmStatic
        fun setStatusBar(activity: Activity?) = AppUtils.setStatusBarStyle(activity)

        @JvmStatic
        fun getConnectionMode(context: Context?): String = AppUtils.getNetworkType(context)

        @JvmStatic
        fun getHeaderTitle(context: Context?): String = AppUtils.getCourseTitle(context)

        @JvmStatic
        fun saveStreakDate(context: Context?, date: Date?) = AppUtils.saveStreakDate(context, date)

        /** UpdateUserPhone with the number the user typed. */
        @JvmStatic
        fun updatePhoneNumber(activity: Activity?, isdCode: String?, phone: String?) {
            // With no activity nothing is sent.
            if (activity == null) return
            val repository = UserDataRepository(activity)
            val params = CommonParams.Builder()
                .add("token", repository.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Phone", phone)
                .add("countryCode", isdCode)
                .build()
            // The call is queued rather than run in place, so this returns at once. The resolver
            // receives empty strings in place of null values, plus the rendered request text.
            RestClient.getNewApiInterface().updateUserPhone(params.map)
                .enqueue(PhoneNumberUpdateResolver(activity, repository, isdCode ?: "", phone ?: "", params.toString()))
        }

        /** The Truecaller-shared number, sent with UpdateUserPhone_TrueCaller. */
        @JvmStatic
        fun updatePhoneFromTruecaller(activity: Activity?, number: String?, countryCode: String?) {
            if (activity == null) return
            // The event is logged before the request, so it is counted even if the update later
            // fails.
            FirebaseAnalytics.getInstance(activity).logEvent("Phone_truecaller_shared", null)
            val repository = UserDataRepository(activity)
            val params = CommonParams.Builder()
                .add("token", repository.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("phone", number)
                .add("countryCode", countryCode)
                .build()
            RestClient.getNewApiInterface().updateUserPhoneTrueCaller(params.map)
                .enqueue(TruecallerPhoneUpdateResolver(activity, repository, number ?: "", countryCode ?: "", params.toString()))
        }

        @JvmStatic
        fun showTruecallerError(activity: Activity?, error: TrueError?) {
            if (activity == null) return
            // A null error still logs, as "error null".
            Logger.logError("truecaller", "error " + error?.errorType)
            Toast.makeText(activity, "Could not verify with Truecaller, please enter your number.", Toast.LENGTH_SHORT).show()
        }

        /** After the number was verified: the screen that asked for it is done. */
        @JvmStatic
        fun finishWithResultOk(activity: Activity?) {
            // If the activity is already finishing, it is not asked to set a result or finish a
            // second time.
            if (activity == null || activity.isFinishing) return
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        @JvmStatic
        fun clearUserCache(context: Context?) {
            if (context == null) return
            AppUtils.clearNextContent(context)
            // apply() writes the cleared preferences in the background, so a read straight
            // afterwards may still see old values on disk, though not in memory.
            context.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE).edit().clear().apply()
            // Only the contents are deleted and the cache folder itself stays. If listFiles()
            // returns null, the ?. chain makes this a no-op.
            context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        }

        @JvmStatic
        fun clearOfflineData(context: Context?) {
            if (context == null) return
            val resolver = context.contentResolver
            for (uri in arrayOf(
                ContentPageContract.ContentPageOffline.CONTENT_URI,
                ContentPageContract.DiscussOffline.CONTENT_URI,
                ContentPageContract.QuestionsOffline.CONTENT_URI,
                CourseContract.Courses.CONTENT_URI
            )) {
                // Each table is deleted inside its own try, so a failing provider is logged and
                // the remaining tables are still cleared.
                try {
                    resolver.delete(uri, null, null)
                } catch (e: Exception) {
                    Logger.logError("CommonUtil", "clearOfflineData: " + e.message)
                }
            }
        }

        @JvmStatic
        fun cancelScheduledAlarms(context: Context?) {
            // The context is passed on unchecked, unlike the other clean-up helpers, and every
            // reminder kind is cancelled in turn.
            AppUtils.cancelStreakReminders(context)
            AppUtils.cancelStudyReminders(context)
            AppUtils.cancelContinueLearningReminder(context)
            AppUtils.cancelScheduledNotifications(context)
            AppUtils.cancelLoginReminder(context)
        }

        /** Deletes the downloaded documents (the hidden ValmeRix folder). */
        @JvmStatic
        fun clearDownloads(context: Context?) {
            if (context == null) return
            // A missing folder is not an error here. The Boolean result of deleteRecursively is
            // ignored.
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ValmeRix").deleteRecursively()
        }
    }
}
