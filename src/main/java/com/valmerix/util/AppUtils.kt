/*
 * Static helpers, exposed to Java through @JvmStatic on the companion object; many public names
 * only forward to one shared implementation, so changing that implementation changes every alias.
 * State lives outside the class: the default SharedPreferences (dark mode, quote index, clicked
 * link, offer and price values), the pref_streak_cache file, the local streak table behind
 * StreakContract, alarms keyed by request code, and the companion fields adapter and limit. Server
 * calls build a CommonParams map with the API key and usually the stored token, enqueue it through
 * RestClient, and leave replies to resolver or observer classes. Links go from getIntentFromUri,
 * which maps a link to a screen Intent, to routeUri, which starts it or falls back to the browser.
 * processUserLogin ends a login by storing the user, picking the first screen and replaying a link
 * clicked before login.
 */
package com.valmerix.util

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.text.HtmlCompat
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.payu.india.Model.PayuHashes
import com.payu.paymentparamhelper.PaymentParams
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope
import com.valmerix.R
import com.valmerix.activity.HomeActivity
import com.valmerix.activity.JoinNewCourseActivity
import com.valmerix.activity.MyPurchasesActivity
import com.valmerix.activity.NotificationActivity
import com.valmerix.activity.QuestionActivity
import com.valmerix.activity.SearchResultActivity
import com.valmerix.activity.SliderActivity
import com.valmerix.activity.SubCourseActivity
import com.valmerix.activity.TestInstructionsActivity
import com.valmerix.adapter.ListAdapter2
import com.valmerix.constant.AppConstants
import com.valmerix.databinding.PlansListBinding
import com.valmerix.datamodels.StatusMessage
import com.valmerix.datamodels.UserData
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ErrorUtils
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.valmerix.service.LoginReminder
import com.valmerix.service.MyNotificationPublisher
import com.valmerix.sqlite.StreakContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Helpers shared by the screens: text and HTML, images, analytics, stored preferences, streaks,
 * reminders, deep-link routing and the small server calls made outside any one screen.
 * Subscription checks only read what the server last sent in the stored UserData.
 */
class AppUtils {

    /** The flash-card screen's streak and loading helpers. */
    object AnalyticsEvents {

        /**
         * Each call advances the shared quote index in the default preferences, so two screens
         * asking in turn get different quotes.
         */
        @JvmStatic
        fun getLoadingText(context: Context?): String = Companion.getNextQuote(context)

        @JvmStatic
        fun setupScreen(activity: Activity?) {
            // Colours the status bar from the stored dark-mode value, as setStatusBarStyle does
            // for every other screen.
            Companion.setStatusBarStyle(activity)
        }

        @JvmStatic
        fun saveStreakData(context: Context?, date: String?, durationSeconds: Long) {
            // Forwards to updateStreak, which writes the local streak row; nothing is sent to the
            // server on this path.
            Companion.updateStreak(context, date, durationSeconds)
        }

        @JvmStatic
        fun updateStreakDate(context: Context?, date: Date?) {
            // Forwards to saveStreak, which sends the cached duration for that day to
            // SaveStreakData; the context must unwrap to an Activity or nothing is sent.
            Companion.saveStreak(context, date)
        }

        @JvmStatic
        fun showStreakRemainingMinutes(context: Context?, minutes: Int) {
            if (context == null) return
            Toast.makeText(context, "$minutes min more to complete today's streak", Toast.LENGTH_SHORT).show()
            // The toast is shown even after 20:00, when scheduleStreakReminder sets no alarm for
            // the day.
            Companion.scheduleStreakReminder(context, minutes)
        }

        @JvmStatic
        fun showStreakQuotient(context: Context?, quotient: Long) {
            // Forwards to showStreakToast, which shows nothing for a quotient of zero or less.
            Companion.showStreakToast(context, quotient)
        }

        @JvmStatic
        fun showStreakCompleted(context: Context?) {
            // Completing the streak only cancels the pending evening reminder; both it and
            // scheduleStreakReminder use STREAK_REMINDER_REQUEST, which is what lets the cancel
            // find the alarm.
            Companion.cancelNotificationAlarm(context)
        }
    }

    companion object {
        private const val TAG = "AppUtils"
        private const val API_KEY = "YOUR_API_KEY"
        /**
         * Sent as the version string in device info, error reports and Play Store rating feedback.
         */
        private const val APP_VERSION = "3.7.5_gateelec"
        /**
         * The id of the channel createNotificationChannel makes; creating it again with the same
         * id keeps the user's settings for it.
         */
        private const val CHANNEL_ID = "6432"
        /**
         * Key in the default preferences read by getDarkMode and written by setDarkMode.
         */
        private const val DARK_MODE_KEY = "dark_mode_pref"
        /**
         * Request code shared by scheduleStreakReminder and cancelNotificationAlarm; a
         * PendingIntent is matched by this code and its target class, so both must keep the same
         * value.
         */
        private const val STREAK_REMINDER_REQUEST = 475

        /** The plans list shown by ViewMorePlansObserver; its tap handler reaches it here. */
        @JvmField
        var adapter: ListAdapter2? = null

        /** The plan index chosen in the plans list. */
        @JvmField
        var limit: Int = 0

        // ---------------------------------------------------------------- text and HTML

        @JvmStatic
        fun toSpanned(text: String?): Spanned =
            HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

        /**
         * Like the aliases below, forwards to toSpanned: null becomes an empty Spanned, and legacy
         * mode separates block elements such as paragraphs with blank lines.
         */
        @JvmStatic
        fun fromHtml(text: String?): Spanned = toSpanned(text)

        @JvmStatic
        fun formatText(text: String?): Spanned = toSpanned(text)

        @JvmStatic
        fun formatTitle(text: String?): Spanned = toSpanned(text)

        @JvmStatic
        fun formatPrice(text: String?): Spanned = toSpanned(text)

        @JvmStatic
        fun formatPriceText(text: String?): Spanned = toSpanned(text)

        @JvmStatic
        fun toDisplayText(text: String?): Spanned = toSpanned(text)

        /**
         * Gives the same result as toSpanned(html) for any context.
         */
        @JvmStatic
        fun htmlToSpannable(context: Context?, html: String?): Spanned = toSpanned(html)

        /**
         * Converting through HTML also decodes entities, so "a &amp; b" becomes "a & b"; trim then
         * drops the new lines that a closing paragraph leaves at the end.
         */
        @JvmStatic
        fun stripHtmlTags(html: String?): String = toSpanned(html).toString().trim()

        /**
         * An empty or null name gives the plain prompt; otherwise only the text before the first
         * space is shown, in bold, so a two-word name shows just its first word.
         */
        @JvmStatic
        fun formatHeader(userName: String?): Spanned =
            toSpanned(if (TextUtils.isEmpty(userName)) "Verify your mobile number"
            else "Hi <b>${firstWord(userName)}</b>, verify your mobile number")

        /**
         * HTML is stripped before underscores become spaces: "<b>Part_A</b>" gives "Part A".
         */
        @JvmStatic
        fun formatSectionName(sectionName: String?): String =
            stripHtmlTags(sectionName).replace("_", " ")

        /** Drops leading and trailing white space (fromHtml ends paragraphs with new lines). */
        @JvmStatic
        fun trimSequence(text: CharSequence?, start: Int, end: Int): CharSequence {
            if (text == null) return ""
            // Both bounds are clamped and the end never falls below the start, so start 5, end 2
            // on a ten-character text gives s = 5, e = 5 and an empty result instead of an
            // exception.
            var s = start.coerceIn(0, text.length)
            var e = end.coerceIn(s, text.length)
            // The two loops move inward until a non-space character is found on each side;
            // all-blank text ends with s = e and returns empty.
            while (s < e && Character.isWhitespace(text[s])) s++
            while (e > s && Character.isWhitespace(text[e - 1])) e--
            return text.subSequence(s, e)
        }

        /**
         * Same as trimSequence; the input may be a Spanned and its spans inside the kept range
         * stay in place through subSequence.
         */
        @JvmStatic
        fun trimSpanned(text: CharSequence?, start: Int, end: Int): CharSequence = trimSequence(text, start, end)

        /** The currency symbol and anything after the decimal point are drawn smaller. */
        @JvmStatic
        fun makeSmallSpan(text: String?): SpannableString {
            val s = text ?: ""
            val span = SpannableString(s)
            var firstDigit = 0
            // Scans to the first digit; everything before it, such as the currency symbol, is
            // scaled to 70%. For "₹499.00" firstDigit is 1.
            while (firstDigit < s.length && !Character.isDigit(s[firstDigit])) firstDigit++
            if (firstDigit > 0) span.setSpan(RelativeSizeSpan(0.7f), 0, firstDigit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The dot search starts at firstDigit so a dot in the prefix is not taken; for
            // "₹499.00" dot is 4 and ".00" is scaled too. Text without digits is scaled whole, and
            // the search from its end finds no dot.
            val dot = s.indexOf('.', firstDigit)
            if (dot >= 0) span.setSpan(RelativeSizeSpan(0.7f), dot, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }

        @JvmStatic
        fun truncateText(text: String?, maxLength: Int): String {
            val s = text ?: ""
            // maxLength counts characters before the dots, and the kept part is trimmed:
            // "Introduction to algebra" with 15 gives "Introduction to...". A negative maxLength
            // makes substring throw.
            return if (s.length > maxLength) s.substring(0, maxLength).trim() + "..." else s
        }

        /**
         * Names longer than 15 characters are cut to 15 and end in three dots.
         */
        @JvmStatic
        fun truncateWithDots(name: String?, context: Context?): String = truncateText(name, 15)

        /**
         * Same cut as truncateWithDots but at 25 characters.
         */
        @JvmStatic
        fun formatUserName(name: String?, context: Context?): String = truncateText(name, 25)

        /** 950 -> "950", 1200 -> "1.2K", 2500000 -> "2.5M". */
        @JvmStatic
        fun formatCompactNumber(value: Any?): String {
            // Anything that does not parse as a number is returned as its own text, and null as
            // "0"; so "1,200" comes back unchanged.
            val n = value?.toString()?.trim()?.toDoubleOrNull() ?: return value?.toString() ?: "0"
            return when {
                // The thresholds sit at 999,950 and 999,950,000 rather than a million and a
                // billion because %.1f would round 999,950 / 1000 to 1000.0 and print "1000K";
                // here it gives 0.99995 M, printed "1M". 999,949 still prints "999.9K". Negative
                // values fall to the last branch unscaled.
                n >= 999_950_000 -> trimZero(n / 1_000_000_000) + "B"
                n >= 999_950 -> trimZero(n / 1_000_000) + "M"
                n >= 1_000 -> trimZero(n / 1_000) + "K"
                else -> trimZero(n)
            }
        }

        @JvmStatic
        fun formatCount(value: Any?): String = formatCompactNumber(value)

        @JvmStatic
        fun formatViewCount(value: Any?): String = formatCompactNumber(value)

        private fun trimZero(d: Double): String {
            // Locale.US keeps the decimal point a dot, which the ".0" check relies on: 1.04
            // formats as "1.0" and is shortened to "1", while 1.25 rounds half up to "1.3" and
            // stays.
            val s = String.format(Locale.US, "%.1f", d)
            return if (s.endsWith(".0")) s.substring(0, s.length - 2) else s
        }

        @JvmStatic
        fun isNumeric(text: String?): Boolean = text?.trim()?.toDoubleOrNull() != null

        @JvmStatic
        fun isValidNumber(text: String?): Boolean {
            // Rejects the "NaN" and "Infinity" that isNumeric lets through; "1e3" passes both.
            val d = text?.trim()?.toDoubleOrNull() ?: return false
            return !d.isNaN() && !d.isInfinite()
        }

        @JvmStatic
        fun getUrlLastSegment(url: String?): String {
            if (url.isNullOrEmpty()) return ""
            // The query and trailing slashes go before the cut, so "/videos/intro-1/?t=5" gives
            // "intro-1"; text with no slash is returned whole.
            val clean = url.substringBefore('?').trimEnd('/')
            return clean.substring(clean.lastIndexOf('/') + 1)
        }

        /** 1, "1" or "easy" -> Easy; 2 -> Medium; 3 -> Hard. */
        @JvmStatic
        fun getDifficultyLevel(level: Any?): String {
            // Input is trimmed and lower-cased first, so " HARD " maps to Hard. Null, empty or "0"
            // give an empty string, and anything else, such as 4, is returned as given, untrimmed.
            return when (level?.toString()?.trim()?.lowercase(Locale.US)) {
                "1", "easy" -> "Easy"
                "2", "medium", "moderate" -> "Medium"
                "3", "hard", "difficult" -> "Hard"
                null, "", "0" -> ""
                else -> level.toString()
            }
        }

        @JvmStatic
        fun getDifficultyLevelText(level: Any?): String = getDifficultyLevel(level)

        /** The FollowUnFollow reply text counts as success unless it names a failure. */
        @JvmStatic
        fun isSuccessResponse(message: String?): Boolean {
            // A null or empty reply counts as success.
            if (message.isNullOrEmpty()) return true
            val m = message.trim().lowercase(Locale.US)
            // Checked first because "unsuccessful" also contains "success".
            if (m.contains("unsuccess")) return false
            // && binds tighter than ||, so the last test is one group: "followed" passes, while
            // "not followed" and "follow error" fail.
            return m == "1" || m == "200" || m == "true" || m.contains("success") ||
                    m.contains("follow") && !m.contains("not") && !m.contains("error")
        }

        // ---------------------------------------------------------------- user and preferences

        private fun defaultPrefs(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        /**
         * Splits on the first space only, so a name split by a tab stays whole; a null name gives
         * "".
         */
        private fun firstWord(name: String?): String {
            val n = name?.trim() ?: return ""
            return if (n.contains(" ")) n.substring(0, n.indexOf(' ')) else n
        }

        /**
         * Reads the user stored by UserDataRepository; a null context gives null, so the name
         * getters below return "".
         */
        private fun storedUser(context: Context?): UserData? =
            if (context == null) null else UserDataRepository(context).userData

        @JvmStatic
        fun getUserName(context: Context?): String = storedUser(context)?.name ?: ""

        @JvmStatic
        fun getUserFullName(context: Context?): String = getUserName(context)

        @JvmStatic
        fun getUserFirstName(context: Context?): String = firstWord(getUserName(context))

        @JvmStatic
        fun getFirstName(context: Context?): String = getUserFirstName(context)

        @JvmStatic
        fun getStoredFirstName(context: Context?): String = getUserFirstName(context)

        @JvmStatic
        fun getGreetingName(context: Context?): String = getUserFirstName(context)

        /**
         * catName holds the stored category name; the trailing ?: turns a null platform result
         * into "".
         */
        @JvmStatic
        fun getCourseTitle(context: Context?): String =
            if (context == null) "" else defaultPrefs(context).getString("catName", "") ?: ""

        /**
         * A missing key, or a null context, reads as false.
         */
        @JvmStatic
        fun getBooleanPreference(context: Context?, key: String?): Boolean =
            context != null && defaultPrefs(context).getBoolean(key, false)

        @JvmStatic
        fun isPreferenceEnabled(context: Context?, key: String?): Boolean = getBooleanPreference(context, key)

        @JvmStatic
        fun getBooleanPref(context: Context?, key: String?): Boolean = getBooleanPreference(context, key)

        @JvmStatic
        fun setBooleanPreference(context: Context?, key: String?, value: Boolean) {
            if (context != null) defaultPrefs(context).edit().putBoolean(key, value).apply()
        }

        @JvmStatic
        fun setBooleanPref(context: Context?, key: String?, value: Boolean) = setBooleanPreference(context, key, value)

        /**
         * Read from the separate apprater preferences file, not the default one; 0 when nothing is
         * stored.
         */
        @JvmStatic
        fun getLaunchCount(context: Context?): Long =
            context?.getSharedPreferences("apprater", Context.MODE_PRIVATE)?.getLong("launch_count", 0L) ?: 0L

        /** Rotates through the loading quotes, one per call. */
        @JvmStatic
        fun getNextQuote(context: Context?): String {
            if (context == null) return "Better Learning & Teaching"
            return try {
                val prefs = defaultPrefs(context)
                val quotes = context.resources.getStringArray(R.array.loading_quotes)
                // The stored index is taken modulo the array size, so an index left from a longer
                // array still lands in range: with three quotes and stored index 2, quote 2 is
                // shown and 0 is stored. An empty array divides by zero, which the catch turns
                // into the fallback text.
                val index = prefs.getInt("loading_quote_index", 0) % quotes.size
                prefs.edit().putInt("loading_quote_index", (index + 1) % quotes.size).apply()
                quotes[index]
            } catch (e: Exception) {
                "Better Learning & Teaching"
            }
        }

        @JvmStatic
        fun getLoadingMessage(context: Context?): String = getNextQuote(context)

        @JvmStatic
        fun getLoadingText(context: Context?): String = getNextQuote(context)

        @JvmStatic
        fun getEmptyMessage(context: Context?): String = getNextQuote(context)

        @JvmStatic
        fun getHeaderText(context: Context?): String = getNextQuote(context)

        /** "dark_mode_yes", "dark_mode_no" or "dark_mode_system". */
        @JvmStatic
        fun getDarkMode(context: Context?): String =
            if (context == null) "dark_mode_no" else defaultPrefs(context).getString(DARK_MODE_KEY, "dark_mode_no") ?: "dark_mode_no"

        @JvmStatic
        fun getDarkModePreference(context: Context?): String = getDarkMode(context)

        @JvmStatic
        fun getDarkModeSetting(context: Context?): String = getDarkMode(context)

        @JvmStatic
        fun getMode(context: Context?): String = getDarkMode(context)

        @JvmStatic
        fun setDarkMode(context: Context?, mode: String?) {
            // A null context skips storing and only applies the mode; applyTheme relies on this to
            // re-apply the stored value. Any other mode, null included, means light.
            if (context != null) defaultPrefs(context).edit().putString(DARK_MODE_KEY, mode).apply()
            AppCompatDelegate.setDefaultNightMode(
                when (mode) {
                    "dark_mode_yes" -> AppCompatDelegate.MODE_NIGHT_YES
                    "dark_mode_system" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    else -> AppCompatDelegate.MODE_NIGHT_NO
                }
            )
        }

        /** With an activity: applies the stored night mode. With a plan position: remembers it. */
        @JvmStatic
        fun applyTheme(target: Any?) {
            // Types other than Int and Activity are ignored; the Activity is used only to read the
            // stored mode.
            when (target) {
                is Int -> limit = target
                is Activity -> setDarkMode(null, getDarkMode(target))
            }
        }

        /** Keeps infinity_device_restricted: HomeActivity.checkDeviceRestriction sets it just before, ResponseResolver reads it. */
        @JvmStatic
        fun clearPreferences(context: Context?) {
            if (context == null) return
            // Read before clearing. Editor.clear is applied before the puts of the same edit
            // whatever their order, so the flag survives the clear.
            val restricted = defaultPrefs(context).getBoolean("infinity_device_restricted", false)
            defaultPrefs(context).edit().clear().putBoolean("infinity_device_restricted", restricted).apply()
            // The streak cache read by saveStreak is cleared too, so until it is refilled
            // saveStreak finds no cached date and sends duration 0.
            context.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE).edit().clear().apply()
        }

        @JvmStatic
        fun clearLocalData(context: Context?) {
            if (context == null) return
            // Beyond clearPreferences, this also removes the stored user record.
            clearPreferences(context)
            UserDataRepository(context).clearUserData()
        }

        @JvmStatic
        fun saveNextContent(context: Context?, content: Any?) {
            if (context == null) return
            // Stored as Gson JSON under next_content, which clearNextContent removes; a null
            // content is written as the JSON text null.
            defaultPrefs(context).edit().putString("next_content", com.google.gson.Gson().toJson(content)).apply()
        }

        @JvmStatic
        fun clearNextContent(context: Context?) {
            if (context != null) defaultPrefs(context).edit().remove("next_content").apply()
        }

        // ---------------------------------------------------------------- subscription state

        /** True when the stored user holds an active subscription to that course. */
        @JvmStatic
        fun isCourseSubscribed(session: UserDataRepository?, courseId: Any?): Boolean {
            // A null session, user or subscription list means not subscribed.
            val subscriptions = session?.userData?.activeSubscriptions ?: return false
            val id = courseId?.toString()?.trim() ?: return false
            // Ids are compared as text, so an Int 12 and a String "12" match; only the argument is
            // trimmed. A subscription whose end date cannot be read counts as active (see
            // isExpired).
            return subscriptions.any { it != null && it.courseId.toString() == id && !isExpired(it.endDate) }
        }

        @JvmStatic
        fun isUserSubscribed(session: UserDataRepository?, courseId: Any?): Boolean = isCourseSubscribed(session, courseId)

        /** True when the stored user has a bundle of that category that has not ended. */
        @JvmStatic
        fun isUserUsedBundle(session: UserDataRepository?, catId: Any?): Boolean {
            val bundles = session?.userData?.userUsedBundles ?: return false
            val id = catId?.toString()?.trim() ?: return false
            // Same rules as isCourseSubscribed, matched on the bundle's catId instead of a course
            // id.
            return bundles.any { it != null && it.catId.toString() == id && !isExpired(it.endDate) }
        }

        /** Ads are hidden when the server has disabled them for this user or the category's bundle is used. */
        @JvmStatic
        fun isAdFreeUser(session: UserDataRepository?, catId: Any?): Boolean {
            val user = session?.userData ?: return false
            // The server flag alone is enough; otherwise the category must have a bundle that has
            // not ended.
            return user.isAdDisabled || isUserUsedBundle(session, catId)
        }

        private fun isExpired(endDate: String?): Boolean {
            if (endDate.isNullOrEmpty()) return false
            // Forms are tried in order. DateFormat.parse only needs the text to start with a
            // match, so a value with seconds after HH:mm still parses by the first form, while a
            // date-only value fails the first two forms and parses as its midnight by yyyy-MM-dd.
            for (pattern in arrayOf("yyyy-MM-dd HH:mm", "MM/dd/yyyy hh:mm:ss a", "yyyy-MM-dd", "MM/dd/yyyy")) {
                try {
                    val date = SimpleDateFormat(pattern, Locale.US).parse(endDate) ?: continue
                    return date.time < System.currentTimeMillis()
                } catch (e: Exception) {
                    // try the next form
                }
            }
            // Reached when no form parsed: such an end date counts as not expired, as an empty one
            // does above.
            return false
        }

        // ---------------------------------------------------------------- device

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            // Connected here means a network link exists, not that the internet can be reached.
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            @Suppress("DEPRECATION")
            val info = cm.activeNetworkInfo
            return info != null && info.isConnected
        }

        /** "WIFI", "MOBILE", "OTHER" or "NONE". */
        @JvmStatic
        fun getNetworkType(context: Context?): String {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "NONE"
            // No active network, or no capabilities for it, reads as NONE. Wi-Fi is tested before
            // cellular, so a network reporting both is WIFI; Ethernet gives OTHER.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "NONE"
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
                else -> "OTHER"
            }
        }

        @JvmStatic
        fun checkPlayServices(context: Context?): Boolean {
            if (context == null) return false
            return try {
                // Any status other than SUCCESS, such as missing, outdated or disabled services,
                // gives false, as does an exception from the check.
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            } catch (e: Exception) {
                false
            }
        }

        @JvmStatic
        fun isGoogleSignInAvailable(context: Context?): Boolean = checkPlayServices(context)

        @JvmStatic
        fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
            if (context == null || packageName.isNullOrEmpty()) return false
            return try {
                // getPackageInfo throws NameNotFoundException for an absent package, which is the
                // false case; on Android 11 and later package visibility rules can also hide
                // installed apps the manifest does not declare.
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        @JvmStatic
        fun isAppInForeground(context: Context?): Boolean {
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
            // runningAppProcesses can be null, which reads as not in the foreground.
            val processes = am.runningAppProcesses ?: return false
            return processes.any {
                // Only the process named after this package counts, and only at
                // IMPORTANCE_FOREGROUND.
                it.processName == context.packageName &&
                        it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        }

        /** True while the app has a task with at least one activity. */
        @JvmStatic
        fun isAppRunning(context: Context?): Boolean {
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
            // appTasks lists only this app's tasks; one with any activity is enough.
            return am.appTasks.any { (it.taskInfo.numActivities) > 0 }
        }

        @JvmStatic
        fun isHomeActivityRunning(context: Context?): Boolean {
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
            val home = HomeActivity::class.java.name
            return am.appTasks.any {
                // HomeActivity counts whether it is the root or the top of a task, compared by
                // class name.
                it.taskInfo.baseActivity?.className == home || it.taskInfo.topActivity?.className == home
            }
        }

        /** The SMS-retriever hash of this app's signature. */
        @JvmStatic
        fun getAppSignature(context: Context?): String {
            if (context == null) return ""
            // Only the first hash is returned; no hash at all gives an empty string.
            return AppSignatureHelper(context).getAppSignatures().firstOrNull() ?: ""
        }

        @JvmStatic
        fun getHashKey(context: Context?): String = getAppSignature(context)

        // ---------------------------------------------------------------- screens and keyboard

        @JvmStatic
        fun setStatusBarStyle(activity: Activity?) {
            val window = activity?.window ?: return
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for statusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Only the stored value dark_mode_yes gives the black bar; dark_mode_system and
            // dark_mode_no both give the white bar.
            val dark = getDarkMode(activity) == "dark_mode_yes"
            window.statusBarColor = if (dark) Color.BLACK else Color.WHITE
            // The light-status-bar flag makes the icons dark on the white bar; assigning the whole
            // value also replaces any other UI flags set on the decor view.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = if (dark) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        @JvmStatic
        fun initActivity(activity: Activity?) = setStatusBarStyle(activity)

        @JvmStatic
        fun prepareActivity(activity: Activity?) = setStatusBarStyle(activity)

        @JvmStatic
        fun setUpActivity(activity: Activity?) = setStatusBarStyle(activity)

        @JvmStatic
        fun setupActivity(activity: Activity?) = setStatusBarStyle(activity)

        @JvmStatic
        fun prepare(activity: Activity?) = setStatusBarStyle(activity)

        @JvmStatic
        fun setFullScreen(activity: Activity?) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        @JvmStatic
        fun showKeyboard(context: Context?, view: View?) {
            if (context == null || view == null) return
            // Focus is requested first because showSoftInput acts on the focused view;
            // SHOW_IMPLICIT lets the system decline when the user did not ask for input.
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        @JvmStatic
        fun focusEditText(context: Context?, view: View?) {
            // Moves the cursor to the end of the existing text before the keyboard opens.
            if (view is EditText) view.setSelection(view.text?.length ?: 0)
            showKeyboard(context, view)
        }

        @JvmStatic
        fun toggleKeyboard(context: Context?, view: View?) {
            if (context == null || view == null) return
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            @Suppress("DEPRECATION")
            imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        @JvmStatic
        fun hideKeyboard(context: Context?, view: View?) {
            if (context == null) return
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            // The window token comes from the given view, else from the activity's focused view;
            // with neither, nothing is hidden.
            val token = view?.windowToken ?: (context as? Activity)?.currentFocus?.windowToken ?: return
            imm.hideSoftInputFromWindow(token, 0)
        }

        // ---------------------------------------------------------------- shimmer

        @JvmStatic
        fun showShimmer(shimmer: View?) {
            if (shimmer == null) return
            // The view is made visible before the animation starts; a plain View is only shown.
            shimmer.visibility = View.VISIBLE
            (shimmer as? ShimmerFrameLayout)?.startShimmer()
        }

        @JvmStatic
        fun hideShimmer(shimmer: View?) {
            if (shimmer == null) return
            (shimmer as? ShimmerFrameLayout)?.stopShimmer()
            shimmer.visibility = View.GONE
        }

        @JvmStatic
        fun startShimmer(shimmer: View?) = showShimmer(shimmer)

        @JvmStatic
        fun stopShimmer(shimmer: View?) = hideShimmer(shimmer)

        // ---------------------------------------------------------------- images

        private fun youtubeId(url: String): String? {
            val u = Uri.parse(url)
            // A link with no host gives null.
            val host = u.host ?: return null
            return when {
                // A short link carries the id as its path; a full link carries it in v, else, as
                // in embed links, as the last path segment. Other hosts give null.
                host.contains("youtu.be") -> u.lastPathSegment
                host.contains("youtube") -> u.getQueryParameter("v") ?: u.lastPathSegment
                else -> null
            }
        }

        /**
         * Loads an image into the view with Glide. Type "v" (video) shows the YouTube thumbnail of
         * the link when it has one, else the icon; "u" is a user picture (round, user placeholder);
         * other types load the link, falling back to the icon. centerCrop crops to fill the view.
         */
        @JvmStatic
        fun setImageUsingGlide(
            context: Context?, view: View?, link: String?, iconLink: String?, type: String?, centerCrop: Boolean
        ) {
            val imageView = view as? ImageView ?: return
            if (context == null) return
            val activity = findActivity(context)
            // Glide refuses to load for a destroyed activity, so a closing one is skipped; a
            // context that unwraps to no Activity, such as the application context, still loads.
            if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
            // The main link wins; the icon link is used only when the main one is null or empty.
            var url = if (!link.isNullOrEmpty()) link else iconLink
            if (type.equals("v", true) && !link.isNullOrEmpty()) {
                val id = youtubeId(link)
                // For a video link the YouTube thumbnail is built from the id; with no id the icon
                // link is preferred, then the link itself.
                url = if (id != null) "https://img.youtube.com/vi/$id/0.jpg"
                else if (!iconLink.isNullOrEmpty()) iconLink else link
            } else if ((type.equals("p", true) || type.equals("f", true)) && !iconLink.isNullOrEmpty()) {
                // For types p and f the icon link is preferred even when a main link is present.
                url = iconLink
            }
            val placeholder = if (type.equals("u", true)) R.mipmap.user_icon_placeholder else R.mipmap.no_image_icon
            var options = RequestOptions().placeholder(placeholder).error(placeholder)
            // User pictures get the user placeholder and a circle crop, which takes the place of
            // centerCrop.
            if (type.equals("u", true)) options = options.circleCrop()
            else if (centerCrop) options = options.centerCrop()
            try {
                // Plain http links are switched to https before loading; a null url loads nothing
                // and the view shows the error placeholder.
                Glide.with(context).load(url?.replace("http:", "https:")).apply(options).into(imageView)
            } catch (e: Exception) {
                // The catch covers exceptions thrown while starting the request; a failed download
                // shows the error placeholder through Glide instead.
                imageView.setImageResource(placeholder)
            }
        }

        @JvmStatic
        fun loadImage(context: Context?, view: View?, link: String?, iconLink: String?, type: String?, centerCrop: Boolean) =
            setImageUsingGlide(context, view, link, iconLink, type, centerCrop)

        @JvmStatic
        fun loadContentIcon(context: Context?, view: View?, link: String?, iconLink: String?, type: String?, centerCrop: Boolean) =
            setImageUsingGlide(context, view, link, iconLink, type, centerCrop)

        @JvmStatic
        fun loadContentImage(context: Context?, view: View?, link: String?, iconLink: String?, type: String?, centerCrop: Boolean) =
            setImageUsingGlide(context, view, link, iconLink, type, centerCrop)

        @JvmStatic
        fun loadThumbnail(context: Context?, view: View?, link: String?, iconLink: String?, type: String?, centerCrop: Boolean) =
            setImageUsingGlide(context, view, link, iconLink, type, centerCrop)

        @JvmStatic
        fun loadContentThumbnail(context: Context?, view: View?, link: String?, iconLink: String?, type: String?, centerCrop: Boolean) =
            setImageUsingGlide(context, view, link, iconLink, type, centerCrop)

        private fun findActivity(context: Context?): Activity? {
            var c = context
            // Walks the ContextWrapper chain, since views and dialogs often hold a wrapper around
            // the activity; returns null when the chain ends without one.
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

        // ---------------------------------------------------------------- expandable text

        /**
         * Cuts the text to maxLines lines and appends moreText as a link that expands it; -1 shows
         * the whole text. The full text is kept in the view's tag.
         */
        @JvmStatic
        fun setExpandableText(textView: TextView?, maxLines: Int, moreText: String?, viewMore: Boolean, linkEnabled: Boolean) {
            if (textView == null) return
            // Only the first call stores the full text, so later calls, made after the view's text
            // was shortened, still find the original in the tag.
            if (textView.tag == null) textView.tag = textView.text
            // Added as a global layout listener, so the cutting happens on a later layout pass
            // rather than during this call; a null moreText is passed as empty.
            textView.viewTreeObserver.addOnGlobalLayoutListener(
                LinkTruncationLayoutListener(textView, maxLines, moreText ?: "", viewMore, linkEnabled)
            )
        }

        @JvmStatic
        fun setReadMoreText(textView: TextView?, maxLines: Int, moreText: String?, viewMore: Boolean, linkEnabled: Boolean) =
            setExpandableText(textView, maxLines, moreText, viewMore, linkEnabled)

        // ---------------------------------------------------------------- promotional banners

        /**
         * Fills an upgrade banner: the first view is the container and is shown; the text views, in
         * order, get the headline, the description, the price and the call to action. Ad-free
         * users never get here (the callers check isAdDisabled).
         */
        private fun fillBanner(context: Context?, views: Array<out View?>, catName: String?) {
            if (context == null || views.isEmpty()) return
            // The container is shown even when no price is stored.
            views[0]?.visibility = View.VISIBLE
            val prefs = defaultPrefs(context)
            // With no stored infinity_price the third text is empty, so the price view is blanked.
            val price = prefs.getString("infinity_price", "") ?: ""
            val texts = listOf(
                if (catName.isNullOrEmpty()) "Unlock all courses with Infinity" else "Unlock all of $catName with Infinity",
                "All courses, tests and study material in one plan",
                if (price.isEmpty()) "" else prefs.getString("total_emoney_currency", "₹") + price,
                "Start now"
            )
            var i = 0
            for (v in views.drop(1)) {
                // Only TextViews that are not EditTexts take texts, in order; the counter runs
                // past the fourth so extra TextViews keep their own text. ImageViews get the icon
                // only when they have no drawable yet, and other views and nulls are skipped.
                if (v is TextView && v !is EditText) {
                    if (i < texts.size) v.text = texts[i]
                    i++
                } else if (v is ImageView && v.drawable == null) {
                    v.setImageResource(R.mipmap.ic_infinity_newer)
                }
            }
        }

        /**
         * The three banner entry points are the same: the eight views go to fillBanner in order,
         * the first being the container.
         */
        @JvmStatic
        fun setInfinityBanner(
            context: Context?, v1: View?, v2: View?, v3: View?, v4: View?, v5: View?, v6: View?, v7: View?, v8: View?, catName: String?
        ) = fillBanner(context, arrayOf(v1, v2, v3, v4, v5, v6, v7, v8), catName)

        @JvmStatic
        fun setupInfinityAd(
            context: Context?, v1: View?, v2: View?, v3: View?, v4: View?, v5: View?, v6: View?, v7: View?, v8: View?, catName: String?
        ) = fillBanner(context, arrayOf(v1, v2, v3, v4, v5, v6, v7, v8), catName)

        @JvmStatic
        fun showPriceBanner(
            context: Context?, v1: View?, v2: View?, v3: View?, v4: View?, v5: View?, v6: View?, v7: View?, v8: View?, catName: String?
        ) = fillBanner(context, arrayOf(v1, v2, v3, v4, v5, v6, v7, v8), catName)

        /** The invite card: shown to everyone, its button shares the app. */
        @JvmStatic
        fun showReferralCard(activity: Activity?, card: View?, title: View?, text: View?, button: View?, isSubscribed: Boolean) {
            if (activity == null || card == null) return
            card.visibility = View.VISIBLE
            (title as? TextView)?.text = "Invite your friends"
            (text as? TextView)?.text = if (isSubscribed) "Share what you learn with your friends."
            else "Invite friends to learn with you."
            // The click logs the referral event, then asks the server for the share link through
            // shareApp.
            button?.setOnClickListener {
                logEvent(activity, "Learn Tab Referral Invite")
                shareApp(activity)
            }
        }

        // ---------------------------------------------------------------- analytics

        private fun eventName(name: String?): String {
            // Runs of characters other than letters, digits and _ become one _, and edge
            // underscores go: "Learn Tab Referral Invite" gives "Learn_Tab_Referral_Invite".
            // Firebase event names must start with a letter and stay within 40 characters, hence
            // the e_ prefix, as "3 Tests" gives "e_3_Tests", and the cut.
            val cleaned = (name ?: "event").replace(Regex("[^A-Za-z0-9_]+"), "_").trim('_')
            val n = if (cleaned.isEmpty() || !cleaned[0].isLetter()) "e_$cleaned" else cleaned
            return if (n.length > 40) n.substring(0, 40) else n
        }

        private fun analytics(context: Context?, event: String, vararg params: Pair<String, String?>) {
            if (context == null) return
            try {
                val bundle = Bundle()
                // A null value is put as a null string in the bundle.
                for ((k, v) in params) bundle.putString(k, v)
                FirebaseAnalytics.getInstance(context).logEvent(eventName(event), bundle)
            } catch (e: Exception) {
                // Any failure while getting Firebase or logging is only written to the log and not
                // passed on.
                Logger.logError(TAG, "analytics: " + e.message)
            }
        }

        @JvmStatic
        fun logEvent(context: Context?, name: String?) = analytics(context, name ?: "event")

        @JvmStatic
        fun trackEvent(context: Context?, name: String?, userId: Any?) =
            analytics(context, name ?: "event", "user_id" to userId?.toString())

        @JvmStatic
        fun trackNotificationClick(context: Context?, name: String?, token: String?) =
            analytics(context, "Notification_Click", "notification" to name)

        /**
         * Logs the standard screen_view event with screen_name, the pair Firebase uses to report
         * screens.
         */
        @JvmStatic
        fun trackGoogleAnalyticsScreen(context: Context?, screen: String?) =
            analytics(context, FirebaseAnalytics.Event.SCREEN_VIEW, FirebaseAnalytics.Param.SCREEN_NAME to screen)

        @JvmStatic
        fun trackScreen(context: Context?, screen: String?) = trackGoogleAnalyticsScreen(context, screen)

        @JvmStatic
        fun logInfinityScreenView(context: Context?, source: String?) =
            analytics(context, "Infinity_Screen_View", "source" to source)

        private fun subscriptionSource(context: Context?, source: String?) {
            // The source is kept under subscription_source, replacing the previous one, and is
            // also logged.
            if (context != null) defaultPrefs(context).edit().putString("subscription_source", source).apply()
            analytics(context, "Subscription_Click", "source" to source)
        }

        @JvmStatic
        fun trackSubscriptionSource(context: Context?, source: String?) = subscriptionSource(context, source)

        @JvmStatic
        fun trackSubscriptionClick(context: Context?, source: String?) = subscriptionSource(context, source)

        @JvmStatic
        fun logSubscriptionSource(context: Context?, source: String?) = subscriptionSource(context, source)

        @JvmStatic
        fun logSubscriptionClick(context: Context?, source: String?) = subscriptionSource(context, source)

        @JvmStatic
        fun recordSubscriptionSource(context: Context?, source: String?) = subscriptionSource(context, source)

        /** Records the source and opens the purchase screen; buying happens only there. */
        @JvmStatic
        fun onUpgradeClick(activity: Activity?, source: String?) {
            if (activity == null) return
            subscriptionSource(activity, source)
            // The screen is named by class name, so a missing class fails only when startActivity
            // runs.
            val intent = Intent().setClassName(activity, "com.valmerix.activity.SubscriptionPaymentActivity")
            intent.putExtra("source", source)
            activity.startActivity(intent)
        }

        private fun contentClick(context: Context?, source: String?, type: String?) {
            // click_source keeps only the latest source; the content type is logged but not
            // stored.
            if (context != null) defaultPrefs(context).edit().putString("click_source", source).apply()
            analytics(context, "Content_Click", "source" to source, "content_type" to type)
        }

        @JvmStatic
        fun trackContentClick(context: Context?, source: String?, type: String?) = contentClick(context, source, type)

        @JvmStatic
        fun logContentClick(context: Context?, source: String?, type: String?) = contentClick(context, source, type)

        @JvmStatic
        fun logContentClickEvent(context: Context?, source: String?, type: String?) = contentClick(context, source, type)

        @JvmStatic
        fun logContentOpened(context: Context?, source: String?, type: String?) = contentClick(context, source, type)

        @JvmStatic
        fun recordContentClick(context: Context?, source: String?, type: String?) = contentClick(context, source, type)

        @JvmStatic
        fun logClickSource(context: Context?, source: String?, type: String?) = contentClick(context, source, type)

        @JvmStatic
        fun logViewEvent(context: Context?, source: String?, type: String?) = contentClick(context, source, type)

        /**
         * Logs a content click with a null type.
         */
        @JvmStatic
        fun saveClickSource(context: Context?, source: String?) = contentClick(context, source, null)

        /**
         * The content is logged through toString, not as JSON.
         */
        @JvmStatic
        fun logNextContentShown(context: Context?, content: Any?) =
            analytics(context, "Next_Content_Shown", "content" to content?.toString())

        @JvmStatic
        fun logScreenEvent(context: Context?, source: String?) = analytics(context, "Screen_Event", "source" to source)

        @JvmStatic
        fun logPopupEvent(context: Context?, source: String?) = analytics(context, "Popup_Event", "source" to source)

        @JvmStatic
        fun logBannerEvent(context: Context?, source: String?) = analytics(context, "Banner_Click", "source" to source)

        @JvmStatic
        fun trackClick(context: Context?, source: String?) = analytics(context, "Push_Notification_Click", "source" to source)

        @JvmStatic
        fun trackPushClick(context: Context?, source: String?) = trackClick(context, source)

        @JvmStatic
        fun trackFollowClick(context: Context?, source: String?) = analytics(context, "Follow_Click", "source" to source)

        @JvmStatic
        fun logProfileClickEvent(context: Context?, source: String?) = analytics(context, "Profile_Click", "source" to source)

        @JvmStatic
        fun trackProfileOpen(context: Context?, source: String?) = analytics(context, "Profile_Open", "source" to source)

        @JvmStatic
        fun trackForumOpen(context: Context?, source: String?) = analytics(context, "Forum_Open", "source" to source)

        @JvmStatic
        fun trackTestOpen(context: Context?, source: String?) = analytics(context, "Test_Open", "source" to source)

        @JvmStatic
        fun logTestClick(context: Context?, source: String?) = analytics(context, "Test_Click", "source" to source)

        @JvmStatic
        fun logTestClickEvent(context: Context?, source: String?) = logTestClick(context, source)

        @JvmStatic
        fun logQuesClick(context: Context?, source: String?) = analytics(context, "Question_Click", "source" to source)

        @JvmStatic
        fun logShareEvent(context: Context?, source: String?) = analytics(context, FirebaseAnalytics.Event.SHARE, "source" to source)

        @JvmStatic
        fun logShareClick(context: Context?, source: String?) = logShareEvent(context, source)

        @JvmStatic
        fun logShare(context: Context?, source: String?) = logShareEvent(context, source)

        @JvmStatic
        fun logAdClick(context: Context?, source: String?) = analytics(context, "Ad_Click", "source" to source)

        /**
         * Screen names carry the area as a prefix: tab Notes gives "Discuss: Notes", and the two
         * loggers below use "Learn: " and "MyProfile: " the same way.
         */
        @JvmStatic
        fun logDiscussScreenView(context: Context?, tab: String?) = trackGoogleAnalyticsScreen(context, "Discuss: $tab")

        @JvmStatic
        fun logLearnScreenView(context: Context?, tab: String?) = trackGoogleAnalyticsScreen(context, "Learn: $tab")

        @JvmStatic
        fun logMyProfileScreenView(context: Context?, tab: String?) = trackGoogleAnalyticsScreen(context, "MyProfile: $tab")

        @JvmStatic
        fun logPartnerScreenView(context: Context?) = trackGoogleAnalyticsScreen(context, "Partner")

        @JvmStatic
        fun logNotificationClick(context: Context?, title: String?, description: String?, type: String?, typeName: String?) {
            // The analytics event goes first; the server record then follows through
            // saveNotificationClick whatever the analytics outcome.
            analytics(context, "notif_off_click", "title" to title, "type" to type, "type_name" to typeName)
            saveNotificationClick(context, title, description, type, typeName)
        }

        // ---------------------------------------------------------------- server calls

        private fun token(context: Context?): String = if (context == null) "" else UserDataRepository(context).getToken()

        @JvmStatic
        fun sendErrorFeedback(context: Context?, error: APIError?, apiName: String?, params: String?) {
            if (context == null) return
            // Logged locally before the report is built, so the failure appears in the log even
            // when the report call cannot be made.
            Logger.logError(TAG, "$apiName failed: ${error?.statusCode} ${error?.message}")
            // A null error sends statusCode 0 and a null message; deviceInfo joins the model,
            // Android release, APP_VERSION and the network type from getNetworkType into one
            // string.
            val commonParams = CommonParams.Builder()
                .add("apiKey", API_KEY)
                .add("token", token(context))
                .add("apiName", apiName)
                .add("params", params)
                .add("statusCode", error?.statusCode ?: 0)
                .add("message", error?.message)
                .add("deviceInfo", "Model: ${Build.MODEL} Android: ${Build.VERSION.RELEASE} App: $APP_VERSION " +
                        "Network: ${getNetworkType(context)}")
                .build()
            try {
                // The reply goes to RetrofitEmptyCallback; an exception while creating or
                // enqueuing the call is only logged and not passed to the caller.
                RestClient.getNewApiInterface().saveErrorLog(commonParams.map).enqueue(RetrofitEmptyCallback())
            } catch (e: Exception) {
                Logger.logError(TAG, "saveErrorLog: " + e.message)
            }
        }

        @JvmStatic
        fun handleApiError(context: Context?, error: APIError?, apiName: String?, params: String?) =
            sendErrorFeedback(context, error, apiName, params)

        @JvmStatic
        fun logApiError(context: Context?, error: APIError?, apiName: String?, params: String?) =
            sendErrorFeedback(context, error, apiName, params)

        @JvmStatic
        fun reportApiError(context: Context?, error: APIError?, apiName: String?, params: String?) =
            sendErrorFeedback(context, error, apiName, params)

        /** InsertUsersDeviceInfo, after every login. */
        @JvmStatic
        fun sendDeviceInfo(activity: Activity?, token: String?) {
            if (activity == null) return
            val prefs = defaultPrefs(activity)
            // androidId carries the advertiser id stored in preferences, empty when none is
            // stored; connectionMode comes from getNetworkType.
            val params = CommonParams.Builder()
                .add("token", token)
                .add("apiKey", API_KEY)
                .add("androidId", prefs.getString("AndroidAdvertiserId", ""))
                .add("androidVersion", Build.VERSION.RELEASE)
                .add("appVersion", APP_VERSION)
                .add("brand", Build.BRAND)
                .add("model", Build.MODEL)
                .add("manufacturer", Build.MANUFACTURER)
                .add("carrierName", AppConstants.simOperatorName)
                .add("connectionMode", getNetworkType(activity))
                .build()
            RestClient.getNewApiInterface().insertUsersDeviceInfo(params.map)
                .enqueue(InsertUsersDeviceInfoResolver(activity, params.toString()))
        }

        /** UpdateDeviceToken: the FCM token of this device for the signed-in user. */
        @JvmStatic
        fun sendDeviceToken(context: Context?, deviceToken: String?, userToken: String?) {
            // Without a user token nothing is sent, so a device token that arrives before login is
            // not registered by this call.
            if (context == null || TextUtils.isEmpty(userToken)) return
            val params = CommonParams.Builder()
                .add("token", userToken)
                .add("apiKey", API_KEY)
                .add("deviceToken", deviceToken)
                .add("deviceType", "android")
                .build()
            // UpdateDeviceTokenCallback receives the params and the default preferences as well as
            // the context.
            RestClient.getNewApiInterface().updateDeviceToken(params.map)
                .enqueue(UpdateDeviceTokenCallback(context, params, defaultPrefs(context)))
        }

        @JvmStatic
        fun updateDeviceToken(context: Context?, deviceToken: String?, userToken: String?) =
            sendDeviceToken(context, deviceToken, userToken)

        /** SaveAppOpenLink: the link the app was opened with. */
        @JvmStatic
        fun saveAppOpenLink(context: Context?, link: String?, token: String?) {
            if (context == null || TextUtils.isEmpty(link)) return
            val params = CommonParams.Builder()
                .add("token", token)
                .add("apiKey", API_KEY)
                .add("link", link)
                .build()
            RestClient.getNewApiInterface().saveAppOpenLink(params.map)
                .enqueue(SaveAppOpenLinkCallback(context, params))
        }

        /** SaveNotificationClick for a notification the user opened. */
        @JvmStatic
        fun saveNotificationClick(context: Context?, title: String?, description: String?, type: String?, typeName: String?) {
            if (context == null) return
            // url and imageLink are sent empty; receivedDateTime is the time of this call, in the
            // MM/dd/yyyy hh:mm:ss a form with AM or PM.
            val params = CommonParams.Builder()
                .add("token", token(context))
                .add("apiKey", API_KEY)
                .add("title", title)
                .add("description", description)
                .add("url", "")
                .add("imageLink", "")
                .add("notificationType", type)
                .add("notificationTypeName", typeName)
                .add("receivedDateTime", SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(Date()))
                .build()
            RestClient.getNewApiInterface().saveNotificationClick(params.map)
                .enqueue(SaveNotificationClickCallback(context, params))
        }

        @JvmStatic
        fun upvoteForumPost(activity: Activity?, forumId: String?) {
            if (activity == null) return
            val params = CommonParams.Builder()
                .add("token", token(activity))
                .add("apiKey", API_KEY)
                .add("forumId", forumId)
                .build()
            // ForumUpvoteResolver receives the reply; nothing is changed locally before it
            // arrives.
            RestClient.getNewApiInterface().forumUpvote(params.map)
                .enqueue(ForumUpvoteResolver(activity, params.toString()))
        }

        /** SaveUserFeedbackData with the Play Store rating answer. */
        @JvmStatic
        fun sendPlayStoreRating(context: Context?, token: String?, feedbackType: String?, rating: Int) {
            if (context == null) return
            val params = CommonParams.Builder()
                .add("token", token)
                .add("apiKey", API_KEY)
                .add("rating", rating)
                .add("message", "")
                .add("feedbacktype", feedbackType)
                .add("appversion", APP_VERSION)
                .build()
            RestClient.getNewApiInterface().saveUserRating(params.map).enqueue(object : Callback<StatusMessage?> {
                override fun onResponse(call: Call<StatusMessage?>, response: Response<StatusMessage?>) {
                    // Only failures are acted on: a non-2xx reply is parsed into an APIError, and
                    // both it and a network failure are reported through sendErrorFeedback under
                    // SaveUserFeedbackData.
                    if (!response.isSuccessful)
                        sendErrorFeedback(context, ErrorUtils.parseError(response), "SaveUserFeedbackData", params.toString())
                }

                override fun onFailure(call: Call<StatusMessage?>, t: Throwable) {
                    // Network failures carry the message from
                    // ResponseResolver.resolveNetworkError.
                    sendErrorFeedback(context, APIError(900, ResponseResolver.resolveNetworkError(t)), "SaveUserFeedbackData", params.toString())
                }
            })
        }

        // ---------------------------------------------------------------- sign-in

        /** After a login: store the user, stop the login reminders and open the first screen. */
        @JvmStatic
        fun processUserLogin(activity: Activity?, userData: UserData?) {
            if (activity == null || userData == null) return
            // The user is stored before the next screen starts, so that screen reads the new data.
            UserDataRepository(activity).updateUserData(userData)
            // Login reminders are cancelled and their stored list reset through
            // cancelLoginReminder.
            cancelLoginReminder(activity)
            val prefs = defaultPrefs(activity)
            // Read before any routing; a link clicked before login waits in clicked_link.
            val clickedLink = prefs.getString("clicked_link", "")
            val intent: Intent
            // Users for whom the server does not show courses go to the course picker with their
            // first name; is_first_time is true only when isFirstTime is 1.
            if (!userData.isShowCourses) {
                intent = Intent(activity, JoinNewCourseActivity::class.java)
                intent.putExtra("first_name", firstWord(userData.name))
                intent.putExtra("is_first_time", userData.isFirstTime == 1)
            } else {
                intent = Intent(activity, HomeActivity::class.java)
            }
            // These flags start the screen in a new task and clear the old one, so Back does not
            // return to the login screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            // The stored link is reported and opened only on the HomeActivity path; on the
            // course-picker path it stays stored. It is removed after routing so it opens once.
            if (userData.isShowCourses && !clickedLink.isNullOrEmpty()) {
                saveAppOpenLink(activity, clickedLink, userData.token)
                // Passed an Activity, routeUri starts the linked screen on top of the one just
                // started; a web link naming no screen opens in the browser instead.
                routeUri(Uri.parse(clickedLink), activity, "")
                prefs.edit().remove("clicked_link").apply()
            }
            // The login activity finishes last, after every startActivity made with it.
            activity.finish()
        }

        /** GetSharedPreference for a returning user, then the login continues (DemoPrefsObserver). */
        @JvmStatic
        fun fetchUserPreferences(activity: Activity?, token: String?, userData: UserData?) {
            if (activity == null || userData == null) return
            val params = CommonParams.Builder()
                .add("token", token)
                .add("apiKey", API_KEY)
                .build()
            // The request runs on the io scheduler and DemoPrefsObserver receives the result on
            // the main thread.
            RestClient.getNewApiInterfaceWithRxJava().getSharedPreferences(params.map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DemoPrefsObserver(activity, userData))
        }

        @JvmStatic
        fun signInWithCredentials(activity: Activity?, userName: String?, password: String?) {
            if (activity == null) return
            // registrationUrl is the stored install_referrer, empty when none is stored;
            // AppVersion is sent as a number.
            val params = CommonParams.Builder()
                .add("apiKey", API_KEY)
                .add("userName", userName)
                .add("Password", password)
                .add("AppVersion", 375)
                .add("registrationUrl", defaultPrefs(activity).getString("install_referrer", ""))
                .add("ER_CarrierName", "" + AppConstants.carrierName)
                .add("ER_CountryCode", "" + AppConstants.countryCode)
                .build()
            // SignInResponseResolver gets the Firebase instance along with the activity and the
            // params text.
            RestClient.getNewApiInterface().signIn(params.map)
                .enqueue(SignInResponseResolver(activity, FirebaseAnalytics.getInstance(activity), params.toString()))
        }

        /** SocialLogin with a Google (or Facebook) account. */
        @JvmStatic
        fun socialLogin(
            activity: Activity?, email: String?, firstName: String?, lastName: String?, socialUserId: String?,
            pictureUrl: String?, isFacebook: Boolean
        ) {
            if (activity == null) return
            val prefs = defaultPrefs(activity)
            val params = CommonParams.Builder()
                .add("apiKey", API_KEY)
                .add("email", email)
                .add("first_name", firstName)
                .add("last_name", lastName)
                .add("birthday_date", "")
                .add("sex", "")
                .add("access_token", "")
                .add("pic_big", pictureUrl)
                .add("socialUserID", socialUserId)
                .add("userType", if (isFacebook) "fb" else "g+")
                .add("AppVersion", 375)
                .add("registrationUrl", prefs.getString("install_referrer", ""))
                .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
                .add("ER_CarrierName", "" + AppConstants.carrierName)
                .add("ER_CountryCode", "" + AppConstants.countryCode)
                .build()
            // Runs on the io scheduler; LoginObserver gets true for a Google login (isFacebook
            // false), matching the userType sent, fb or g+.
            RestClient.getNewApiInterfaceWithRxJava().socialLogin(params.map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginObserver(!isFacebook, FirebaseAnalytics.getInstance(activity), prefs, activity))
        }

        /** Truecaller one-tap: the SDK answers through the callback. */
        @JvmStatic
        fun registerTrueCallback(context: Context?, callback: ITrueCallback?) {
            if (context == null || callback == null) return
            try {
                // The scope is built from the context and callback; any exception from init is
                // only logged.
                TruecallerSDK.init(TruecallerSdkScope.Builder(context, callback).build())
            } catch (e: Exception) {
                Logger.logError(TAG, "truecaller: " + e.message)
            }
        }

        @JvmStatic
        fun initTruecallerForActivity(activity: Activity?) {
            if (activity == null) return
            // TruecallerProfileCallback receives the SDK's answers for this activity.
            registerTrueCallback(activity, TruecallerProfileCallback(activity))
        }

        @JvmStatic
        fun initTruecallerSdk(activity: Activity?) = initTruecallerForActivity(activity)

        @JvmStatic
        fun requestPhoneVerification(activity: Activity?) {
            activity?.startActivity(Intent(activity, com.valmerix.activity.PhoneInputActivity::class.java))
        }

        @JvmStatic
        fun showLoginPrompt(activity: Activity?) {
            if (activity == null || activity.isFinishing) return
            AlertDialog.Builder(activity)
                .setTitle("Sign in to continue")
                .setMessage("Create a free account or sign in to use this.")
                .setPositiveButton("Sign in") { _, _ ->
                    val intent = Intent(activity, SliderActivity::class.java)
                    intent.putExtra("logout", false)
                    activity.startActivity(intent)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        @JvmStatic
        fun showSignInSheet(activity: Activity?) = showLoginPrompt(activity)

        // ---------------------------------------------------------------- payments

        private fun sha512(text: String): String {
            // Kotlin's toByteArray uses UTF-8.
            val bytes = MessageDigest.getInstance("SHA-512").digest(text.toByteArray())
            val sb = StringBuilder()
            // Each byte becomes two lower-case hex digits, negative bytes formatting unsigned (-1
            // as ff), giving 128 characters for the 64-byte digest.
            for (b in bytes) sb.append(String.format("%02x", b))
            return sb.toString()
        }

        /**
         * PayU hashes for the payment and the two SDK commands:
         * key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt and key|command|var1|salt.
         */
        @JvmStatic
        fun generateHash(params: PaymentParams, salt: String?): PayuHashes {
            val s = salt ?: ""
            val key = params.key ?: ""
            // Null fields become empty, so the field count stays fixed: seventeen fields joined by
            // sixteen pipes, the five empty ones after udf5.
            val payment = listOf(
                key, params.txnId, params.amount, params.productInfo, params.firstName, params.email,
                params.udf1, params.udf2, params.udf3, params.udf4, params.udf5, "", "", "", "", "", s
            ).joinToString("|") { it ?: "" }
            val hashes = PayuHashes()
            hashes.paymentHash = sha512(payment)
            hashes.vasForMobileSdkHash = sha512("$key|vas_for_mobile_sdk|default|$s")
            // With no user credentials the literal default is hashed, as for the vas command
            // above.
            val credentials = if (params.userCredentials.isNullOrEmpty()) "default" else params.userCredentials
            hashes.paymentRelatedDetailsForMobileSdkHash = sha512("$key|payment_related_details_for_mobile_sdk|$credentials|$s")
            // A null transaction id is hashed as an empty field.
            hashes.verifyPaymentHash = sha512("$key|verify_payment|${params.txnId ?: ""}|$s")
            return hashes
        }

        @JvmStatic
        fun generatePaymentHashes(params: PaymentParams, salt: String?): PayuHashes = generateHash(params, salt)

        @JvmStatic
        fun generatePayuHashes(params: PaymentParams, salt: String?): PayuHashes = generateHash(params, salt)

        // ---------------------------------------------------------------- streaks and reminders

        private fun streakDateString(date: Any?): String? = when (date) {
            is Date -> AppConstants.DATE_FORMAT.format(date)
            // A Date goes through AppConstants.DATE_FORMAT, any other non-null value through
            // toString, and null stops saveStreak.
            null -> null
            else -> date.toString()
        }

        /** Sends the stored study time of that day to the server (SaveStreakData). */
        @JvmStatic
        fun saveStreak(context: Context?, date: Any?) {
            // A context that does not unwrap to an Activity, such as the application context,
            // sends nothing.
            val activity = findActivity(context) ?: return
            val day = streakDateString(date) ?: return
            val prefs = activity.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE)
            // The cached duration is sent only for the cached day. With no cached date the default
            // is the requested day itself, so the test holds and the duration reads as 0; a
            // different cached day also sends 0.
            val duration = if (day == prefs.getString("streak_date", day)) prefs.getLong("streak_duration", 0) else 0L
            val params = CommonParams.Builder()
                .add("token", token(activity))
                .add("apiKey", API_KEY)
                .add("date", day)
                .add("duration", duration)
                .build()
            RestClient.getNewApiInterface().saveStreakData(params.map)
                .enqueue(SaveStreakDataResolver(activity, params.toString()))
        }

        @JvmStatic
        fun saveStreakDate(context: Context?, date: Any?) = saveStreak(context, date)

        /** Writes the day's study time into the local streak table. */
        @JvmStatic
        fun updateStreak(context: Context?, date: String?, durationSeconds: Long) {
            if (context == null || date.isNullOrEmpty()) return
            try {
                val values = ContentValues()
                values.put("date", date)
                values.put("duration", durationSeconds)
                val uri = Uri.withAppendedPath(StreakContract.DailyStreaks.CONTENT_URI, date)
                // update returns the number of rows changed; 0 means no row for this date yet, and
                // one is inserted below. An existing row gets only its date and duration written,
                // its streak counts untouched.
                val updated = context.contentResolver.update(uri, values, null, null)
                if (updated == 0) {
                    // A new day: the streak goes on from yesterday's row, or starts at 1. The
                    // longest streak and the learning days go on from the latest earlier row.
                    val day = Calendar.getInstance()
                    // DateFormat.parse throws on text it cannot read; the catch below then logs
                    // and inserts nothing.
                    day.time = AppConstants.DATE_FORMAT.parse(date) ?: Date()
                    // The row id is the day of the year of that date.
                    values.put("_id", day.get(Calendar.DAY_OF_YEAR))
                    // Moved back one day to compare with the newest earlier row.
                    day.add(Calendar.DAY_OF_YEAR, -1)
                    var streak = 0
                    var longest = 0
                    var learningDays = 0
                    // Only the newest row before this date is read. Its streak continues only when
                    // that row is yesterday: yesterday at streak 4, longest 6, days 20 gives today
                    // 5, 6, 21; a row two days back at 4 gives 1, 6, 21. With no earlier row, or a
                    // null cursor, today gets 1, 1, 1.
                    context.contentResolver.query(
                        StreakContract.DailyStreaks.CONTENT_URI,
                        arrayOf("streak_count", "longest_streak", "total_learning_days", "date"), "date<?", arrayOf(date), "date DESC"
                    )?.use { c ->
                        if (c.moveToFirst()) {
                            if (c.getString(3) == AppConstants.DATE_FORMAT.format(day.time)) streak = c.getInt(0)
                            longest = c.getInt(1)
                            learningDays = c.getInt(2)
                        }
                    }
                    values.put("streak_count", streak + 1)
                    values.put("longest_streak", maxOf(longest, streak + 1))
                    values.put("total_learning_days", learningDays + 1)
                    context.contentResolver.insert(StreakContract.DailyStreaks.CONTENT_URI, values)
                }
            } catch (e: Exception) {
                Logger.logError(TAG, "updateStreak: " + e.message)
            }
        }

        @JvmStatic
        fun showStreakToast(context: Context?, quotient: Long) {
            if (context == null || quotient <= 0) return
            // The quotient counts tens of minutes: 3 shows 30 minutes.
            Toast.makeText(context, "You studied ${quotient * 10} minutes today. Keep the streak going!", Toast.LENGTH_LONG).show()
        }

        /**
         * FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
         * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with those
         * of the new intent.
         */
        private fun pendingBroadcast(context: Context, requestCode: Int, intent: Intent): PendingIntent =
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        private fun cancelAlarm(context: Context?, requestCode: Int, intent: Intent) {
            if (context == null) return
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
            // Matching uses the request code and the intent's component and action, not its
            // extras, so a bare intent cancels an alarm set with a filled one. getBroadcast
            // creates the PendingIntent when none existed; cancelling it afterwards removes it
            // either way.
            val pi = pendingBroadcast(context, requestCode, intent)
            alarmManager.cancel(pi)
            pi.cancel()
        }

        /**
         * Targets a class by name only, with no compile-time reference to it.
         */
        private fun named(context: Context, className: String): Intent = Intent().setClassName(context, className)

        /** A reminder this evening with the minutes still missing for today's streak. */
        @JvmStatic
        fun scheduleStreakReminder(context: Context?, minutesLeft: Int) {
            if (context == null) return
            val intent = Intent(context, MyNotificationPublisher::class.java)
            intent.putExtra("intent", Intent(context, HomeActivity::class.java))
            intent.putExtra("title", "Only $minutesLeft minutes to go!")
            intent.putExtra("text", "Study $minutesLeft more minutes today to keep your streak.")
            intent.putExtra("offlineNotificationTypeID", "3150")
            intent.putExtra("offlineNotificationName", "OLN_Streak_Remaining")
            // The notification id equals the request code, STREAK_REMINDER_REQUEST.
            intent.putExtra(MyNotificationPublisher.notificationIdKey, STREAK_REMINDER_REQUEST)
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 20)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            // The target is 20:00 today, with milliseconds left as they were. Past that time no
            // reminder is set, not even for tomorrow: called at 18:30 with 12 minutes left, the
            // alarm fires at 20:00 saying 12 minutes.
            if (calendar.timeInMillis < System.currentTimeMillis()) return
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
            val pi = pendingBroadcast(context, STREAK_REMINDER_REQUEST, intent)
            // Any earlier pending reminder is cancelled first; set is inexact on current Android,
            // so delivery can come somewhat after 20:00.
            alarmManager.cancel(pi)
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pi)
        }

        @JvmStatic
        fun cancelNotificationAlarm(context: Context?) {
            // The intent needs no extras to match the reminder set with them.
            if (context != null) cancelAlarm(context, STREAK_REMINDER_REQUEST, Intent(context, MyNotificationPublisher::class.java))
        }

        @JvmStatic
        fun cancelLoginReminder(context: Context?) {
            if (context == null) return
            // Besides the alarm, the stored reminder list is removed and the index goes back to 0,
            // so any later run of login reminders starts over.
            cancelAlarm(context, 334435, Intent(context, LoginReminder::class.java))
            context.getSharedPreferences("login_alarm_prefs", Context.MODE_PRIVATE).edit()
                .remove("login_alarm_notifications").putInt("login_alarm_index", 0).apply()
        }

        @JvmStatic
        fun cancelContinueLearningReminder(context: Context?) {
            // Request code 474 is also cancelled by cancelStreakReminders.
            if (context != null) cancelAlarm(context, 474, Intent(context, MyNotificationPublisher::class.java))
        }

        @JvmStatic
        fun cancelStreakReminders(context: Context?) {
            if (context == null) return
            // Three alarms share the publisher class and differ only by request code: 473, 474
            // and, through cancelNotificationAlarm, STREAK_REMINDER_REQUEST.
            cancelAlarm(context, 473, Intent(context, MyNotificationPublisher::class.java))
            cancelAlarm(context, 474, Intent(context, MyNotificationPublisher::class.java))
            cancelNotificationAlarm(context)
        }

        @JvmStatic
        fun cancelStudyReminders(context: Context?) {
            if (context != null) cancelAlarm(context, 89764, named(context, "com.valmerix.service.DailyStudyReminder"))
        }

        @JvmStatic
        fun cancelInitialCourseNotifications(context: Context?) {
            if (context == null) return
            cancelAlarm(context, 786, named(context, "com.valmerix.service.AutoEnrollReceiver"))
            cancelAlarm(context, 687, Intent(context, MyNotificationPublisher::class.java))
        }

        @JvmStatic
        fun cancelScheduledNotifications(context: Context?) {
            if (context == null) return
            // Each request code and target class must equal those used when scheduling, or that
            // alarm stays set.
            cancelAlarm(context, 173, Intent(context, MyNotificationPublisher::class.java))
            cancelAlarm(context, 174, Intent(context, MyNotificationPublisher::class.java))
            cancelAlarm(context, 4793, Intent(context, MyNotificationPublisher::class.java))
            cancelAlarm(context, 0, named(context, "com.valmerix.service.EditProfileReminder"))
        }

        @JvmStatic
        fun isNotificationChannelCreated(context: Context?, channelId: String?): Boolean {
            val nm = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return false
            // A channel the app has not created gives null and so false.
            return nm.getNotificationChannel(channelId) != null
        }

        /** True when the channel exists and is not blocked. */
        @JvmStatic
        fun isChannelEnabled(context: Context?, channelId: String?): Boolean {
            val nm = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return false
            val channel = nm.getNotificationChannel(channelId) ?: return false
            // A channel the user turned off has importance NONE.
            return channel.importance != NotificationManager.IMPORTANCE_NONE
        }

        @JvmStatic
        fun createNotificationChannel(context: Context?) {
            val nm = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
            // Creating a channel that already exists changes only its name and description; the
            // importance the user chose is kept.
            nm.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "General Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }

        // ---------------------------------------------------------------- dialogs and sharing

        private fun canShow(activity: Activity?): Boolean =
            activity != null && !activity.isFinishing && !activity.isDestroyed

        @JvmStatic
        fun showInfoDialog(message: String?, title: String?, activity: Activity?) {
            if (!canShow(activity)) return
            // canShow has ruled out null, so !! cannot fail here; the message is HTML, rendered
            // through toSpanned.
            AlertDialog.Builder(activity!!)
                .setTitle(title)
                .setMessage(toSpanned(message))
                .setPositiveButton(R.string.okay, null)
                .show()
        }

        @JvmStatic
        fun showDiscussionInfoDialog(activity: Activity?) = showInfoDialog(
            "Ask your doubts, answer others' questions and upvote helpful answers. Keep it respectful and on topic.",
            "Discuss", activity
        )

        @JvmStatic
        fun showBottomDialog(activity: Activity?) = showInfoDialog(
            "Practice tests are made from the chapters you pick. Free users can take 5 of them.",
            "Practice tests", activity
        )

        /**
         * The special offer for users who have not subscribed: the plans sheet, filled by
         * ViewMorePlansObserver from the view-more plans of the stored category and counted down
         * by OfferCountdownTimer (the stored offer time, two days when none is stored).
         */
        @JvmStatic
        fun showSpecialOffer(activity: Activity?, iteration: Int) {
            if (!canShow(activity)) return
            // Subscribed users get nothing: no stored iteration, no event, no sheet.
            if (UserSessionStore(activity!!).isSubscribed()) return
            val prefs = defaultPrefs(activity)
            // The iteration is stored before anything else and logged with the view event.
            prefs.edit().putInt("special_offer_iteration", iteration).apply()
            analytics(activity, "Special_Offer_View", "iteration" to iteration.toString())
            val binding = PlansListBinding.inflate(activity.layoutInflater)
            val sheet = BottomSheetDialog(activity)
            sheet.setContentView(binding.root)
            // infinity_time_long is in seconds, so it is multiplied by 1000 for the timer's
            // milliseconds; the countdown starts at once, before the plans arrive.
            val timer = OfferCountdownTimer(prefs.getLong("infinity_time_long", 172800L) * 1000, binding.tvTimer).start()
            // Cancelling on dismiss stops the countdown from ticking after the sheet is gone.
            sheet.setOnDismissListener { timer.cancel() }
            // catId is "0" when no category is stored; bundleId is 0 and the referral code empty.
            val params = CommonParams.Builder().add("token", token(activity)).add("apiKey", API_KEY)
                .add("catId", prefs.getString("catId", "0")).add("bundleId", 0).add("ReferralCode", "").build()
            // Fetched on a new thread and applied on the main thread by ViewMorePlansObserver,
            // which gets the currency symbol, the binding and the preferences.
            RestClient.getNewApiInterfaceWithRxJava().getViewMorePurchasePlans(params.map)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ViewMorePlansObserver(activity, "\u20B9", binding, prefs))
            // Shown before the reply, so the sheet appears with the timer running and fills in
            // when the plans arrive.
            sheet.show()
        }

        @JvmStatic
        fun showEmoneyDialog(activity: Activity?, prefs: SharedPreferences?, text: String?) {
            if (!canShow(activity)) return
            // text is put into the message as given.
            AlertDialog.Builder(activity!!)
                .setTitle("E-Money")
                .setMessage("You have $text E-Money. Use it on your next purchase.")
                .setPositiveButton(R.string.okay, null)
                .show()
        }

        @JvmStatic
        fun showInAppNotification(activity: Activity?, title: String?, description: String?, type: String?, typeName: String?) {
            // Nothing is displayed; the open is recorded in analytics and sent to
            // SaveNotificationClick through logNotificationClick.
            logNotificationClick(activity, title, description, type, typeName)
        }

        /** Asks to update only when the stored latest version code is newer than this install. */
        @JvmStatic
        fun showUpdateDialog(activity: Activity?) {
            // Returns without a dialog unless a newer version code is stored.
            if (!canShow(activity) || !isUpdateAvailable(activity!!)) return
            AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of the app is available.")
                .setPositiveButton("Update") { _, _ -> rateOnPlayStore(activity, null, 0) }
                .setNegativeButton("Later", null)
                .show()
        }

        /** latest_version_code (stored by UpdateAppTask, 0 = none known) is newer than the installed version. */
        private fun isUpdateAvailable(activity: Activity): Boolean {
            // Without a stored latest_version_code the default 0 makes the check false.
            val latest = defaultPrefs(activity).getInt("latest_version_code", 0)
            // versionCode is read as an Int; if it cannot be read, current is 0 and any stored
            // code above 0 counts as newer. Stored 376 against installed 375 gives true.
            val current = try {
                @Suppress("DEPRECATION")
                activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
            } catch (e: Exception) {
                0
            }
            return latest > current
        }

        /** Offers the update when the server's latest version code (stored in prefs) is newer. */
        @JvmStatic
        fun checkForAppUpdate(activity: Activity?, root: View?) {
            if (!canShow(activity) || root == null) return
            if (isUpdateAvailable(activity!!)) {
                // The UPDATE action opens the store page with null prefs, so no rating is counted.
                Snackbar.make(root, "A new version is available.", Snackbar.LENGTH_LONG)
                    .setAction("UPDATE") { rateOnPlayStore(activity, null, 0) }
                    .show()
            }
        }

        /** Opens the app's Play Store page and counts the rating. */
        @JvmStatic
        fun rateOnPlayStore(activity: Activity?, prefs: SharedPreferences?, rating: Int) {
            if (activity == null) return
            // With prefs, rating_count goes up by one and the rating is stored; update prompts
            // pass null and change nothing.
            prefs?.edit()?.putInt("rating_count", prefs.getInt("rating_count", 0) + 1)?.putInt("rating", rating)?.apply()
            val pkg = activity.packageName
            try {
                // A market: link needs a store app; without one startActivity throws and the web
                // page opens instead.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
            } catch (e: Exception) {
                openInBrowser(activity, "https://play.google.com/store/apps/details?id=$pkg")
            }
        }

        @JvmStatic
        fun showRatingPopup(activity: Activity?, prefs: SharedPreferences?, rating: Int) {
            if (!canShow(activity)) return
            AlertDialog.Builder(activity!!)
                .setTitle("Enjoying the app?")
                .setMessage("Please rate us on the Play Store.")
                .setPositiveButton("Rate now") { _, _ -> rateOnPlayStore(activity, prefs, rating) }
                .setNegativeButton("Later") { _, _ ->
                    prefs?.edit()?.putInt("rating_count", prefs.getInt("rating_count", 0) + 1)?.apply()
                }
                .show()
        }

        /** Report a forum post: the user picks a reason, sent with ReportQuestion. */
        @JvmStatic
        fun showReportDialog(activity: Activity?, isQuestion: Boolean, forumId: String?) {
            if (!canShow(activity)) return
            // The chosen reason's text, not its index, is sent.
            val reasons = arrayOf("Spam", "Abusive or offensive", "Wrong or misleading", "Other")
            AlertDialog.Builder(activity!!)
                .setTitle(if (isQuestion) "Report this question" else "Report this answer")
                .setItems(reasons) { _, which ->
                    val params = CommonParams.Builder()
                        .add("token", token(activity))
                        .add("apiKey", API_KEY)
                        .add("forumId", forumId)
                        .add("reason", reasons[which])
                        .build()
                    RestClient.getNewApiInterface().reportQuestion(params.map)
                        .enqueue(object : ResponseResolver<StatusMessage>(activity, "ReportQuestion", params.toString()) {
                            // Success shows a thank-you toast; the failure override shows nothing.
                            override fun success(data: StatusMessage?) {
                                Toast.makeText(activity, "Thanks, we will review it.", Toast.LENGTH_SHORT).show()
                            }

                            override fun failure(error: APIError) {}
                        })
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        @JvmStatic
        fun showReportDialog2(activity: Activity?, isQuestion: Boolean, forumId: String?) =
            showReportDialog(activity, isQuestion, forumId)

        /** Asks GetUserSpecificCouponInstallLink; CouponShareResolver shares the install link with the user's referral code. */
        @JvmStatic
        fun shareApp(activity: Activity?) {
            if (activity == null) return
            val params = CommonParams.Builder()
                .add("token", token(activity))
                .add("apiKey", API_KEY)
                .build()
            // CouponShareResolver receives the reply along with the activity and the params text.
            RestClient.getNewApiInterface().getUserSpecificCouponInstallLink(params.map)
                .enqueue(CouponShareResolver(activity, params.toString()))
        }

        /** Shares the message; the screen itself is not attached. */
        @JvmStatic
        fun shareScreenshot(activity: Activity?, message: String?) {
            if (activity == null) return
            // A null message shares an empty text.
            shareText(activity, message ?: "")
        }

        private fun shareText(activity: Activity, text: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            try {
                // Shown through a chooser so the user picks the app each time; a failure to start
                // it is only logged.
                activity.startActivity(Intent.createChooser(intent, "Share via"))
            } catch (e: Exception) {
                Logger.logError(TAG, "share: " + e.message)
            }
        }

        @JvmStatic
        fun openImageViewer(activity: Activity?, path: String?) {
            if (activity == null || path.isNullOrEmpty()) return
            val intent = Intent(activity, com.valmerix.activity.ImageViewerActivity::class.java)
            // The viewer receives a one-item image_list.
            intent.putStringArrayListExtra("image_list", arrayListOf(path))
            activity.startActivity(intent)
        }

        // ---------------------------------------------------------------- links and routing

        private fun openInBrowser(context: Context, url: String) {
            try {
                // NEW_TASK lets this run from a non-activity context; with no browser the failure
                // is only logged.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                Logger.logError(TAG, "no browser for $url")
            }
        }

        private fun idOf(segment: String?): String? {
            if (segment.isNullOrEmpty()) return null
            // The id is the text before the first underscore: "42_algebra-basics" gives "42", "42"
            // stays "42", and "_intro" gives an empty id, which is not null.
            return if (segment.contains("_")) segment.substring(0, segment.indexOf('_')) else segment
        }

        /**
         * The screen for an app link, or null when the link names no screen of the app:
         * /courses/<baseCourseId>_<slug>[?chapter=<subCourseId>] -> chapter list,
         * /course/<id> -> course, /profile/<userId> -> profile, /test/<quizId>[?guid=..] -> test
         * instructions, /question|forum|discuss/<forumId> -> question, /search?q= -> search,
         * /purchases -> my purchases, /notifications -> notifications, /home -> home, and the
         * shared links /share/<type>/<id>.
         */
        @JvmStatic
        fun getIntentFromUri(uri: Uri?, context: Context?): Intent? {
            if (uri == null || context == null) return null
            val segments = uri.pathSegments.filter { it.isNotEmpty() }
            // For http and https links the first path segment names the screen and the rest
            // follow; for other schemes the host names it and every path segment follows. Empty
            // segments are dropped and the screen name is lower-cased.
            var first = (if (uri.scheme == "http" || uri.scheme == "https") segments.firstOrNull() else uri.host)
                ?.lowercase(Locale.US) ?: ""
            var rest = if (uri.scheme == "http" || uri.scheme == "https") segments.drop(1) else segments
            // share with fewer than two more segments is not rewritten and falls to the unknown
            // case, giving null.
            if (first == "share" && rest.size >= 2) {
                // Links made by CreateWebUrl: /share/<type>/<id>, type 3/5/15 test, 6 profile, 7 question.
                first = when (rest[0]) {
                    "3", "5", "15" -> "test"
                    "6" -> "profile"
                    "7" -> "question"
                    else -> "home"
                }
                rest = rest.drop(1)
            }
            // last is the final remaining segment. When nothing remains after the screen name it
            // falls back to the link's last path segment, which for an http link is that name
            // itself; with no screen name it is null.
            val last = rest.lastOrNull() ?: if (first.isEmpty()) null else uri.lastPathSegment
            val intent: Intent
            // An empty screen name, from an http link with no path or another link with no host,
            // gives null for http and home otherwise; any unlisted name gives null.
            when (first) {
                "courses" -> {
                    // /courses/12_physics?chapter=40 opens the chapter list with courseId 40 and
                    // baseCourseId 12; without chapter it gets courseId 12, isSubTopic true and
                    // baseCourseId 12. No id gives null.
                    val baseCourseId = idOf(last) ?: return null
                    intent = Intent(context, SubCourseActivity::class.java)
                    val chapter = uri.getQueryParameter("chapter")
                    if (!chapter.isNullOrEmpty()) {
                        intent.putExtra("courseId", chapter)
                    } else {
                        intent.putExtra("courseId", baseCourseId)
                        intent.putExtra("isSubTopic", true)
                    }
                    intent.putExtra("baseCourseId", baseCourseId)
                }
                "course" -> {
                    intent = named(context, "com.valmerix.activity.CourseActivity")
                    // The ?: return null inside the argument ends the whole method with null when
                    // no id is found; the branches below use the same pattern.
                    intent.putExtra("courseId", idOf(last) ?: return null)
                }
                "profile", "user" -> {
                    intent = named(context, "com.valmerix.ui.activities.NewCompProfileActivity")
                    intent.putExtra("user_id", idOf(last) ?: return null)
                }
                "test", "tests", "quiz" -> {
                    intent = Intent(context, TestInstructionsActivity::class.java)
                    intent.putExtra("quizId", idOf(last) ?: return null)
                    // guid and courseId are passed as read from the query, null when absent.
                    intent.putExtra("quizGuid", uri.getQueryParameter("guid"))
                    intent.putExtra("courseId", uri.getQueryParameter("courseId"))
                }
                "question", "forum", "discuss" -> {
                    intent = Intent(context, QuestionActivity::class.java)
                    intent.putExtra("forum_id", idOf(last) ?: return null)
                    intent.putExtra("OpenAnswerDialog", false)
                }
                "search" -> {
                    // q is read first, then query; with neither the link gives null.
                    val query = uri.getQueryParameter("q") ?: uri.getQueryParameter("query") ?: return null
                    intent = Intent(context, SearchResultActivity::class.java)
                    intent.putExtra("query", query)
                }
                "purchases", "my-purchases", "mypurchases" -> intent = Intent(context, MyPurchasesActivity::class.java)
                "notifications" -> intent = Intent(context, NotificationActivity::class.java)
                "ebooks" -> intent = named(context, "com.valmerix.activity.EbooksMainActivity")
                "home" -> intent = Intent(context, HomeActivity::class.java)
                // a class invite link (/class/join/<invite token>): Home asks to join the class
                "class" -> {
                    intent = Intent(context, HomeActivity::class.java)
                    // The raw last segment is passed as token, without cutting at underscores.
                    intent.putExtra("token", last ?: return null)
                }
                "" -> if (uri.scheme == "http" || uri.scheme == "https") return null
                      else intent = Intent(context, HomeActivity::class.java)
                else -> return null
            }
            // Each matched link carries its full text as sourceUrl.
            intent.putExtra("sourceUrl", uri.toString())
            return intent
        }

        @JvmStatic
        fun parseDeepLink(uri: Uri?, context: Context?): Intent? = getIntentFromUri(uri, context)

        @JvmStatic
        fun parseUri(uri: Uri?, context: Context?): Intent? = getIntentFromUri(uri, context)

        /** Opens the screen the link names; other web links open in the browser. */
        @JvmStatic
        fun routeUri(uri: Uri?, context: Context?, source: String?) {
            if (uri == null || context == null) return
            val intent = getIntentFromUri(uri, context)
            // Logged only with a non-empty source, before the screen starts; a link naming no
            // screen is still logged.
            if (!source.isNullOrEmpty()) analytics(context, "Deep_Link_Open", "source" to source, "link" to uri.toString())
            if (intent != null) {
                // A non-activity context needs NEW_TASK to start an activity.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else if (uri.scheme == "http" || uri.scheme == "https") {
                // An unmatched http or https link goes to the browser; unmatched links of other
                // schemes are dropped without notice.
                openInBrowser(context, uri.toString())
            }
        }

        @JvmStatic
        fun openDeepLink(uri: Uri?, activity: Activity?, source: String?) = routeUri(uri, activity, source)

        @JvmStatic
        fun openLink(uri: Uri?, activity: Activity?) = routeUri(uri, activity, "")

        /** Opens the first web link found in the text. */
        @JvmStatic
        fun openFirstLink(text: String?, activity: Activity?) {
            if (text.isNullOrEmpty() || activity == null) return
            // The text is rendered from HTML first, so only visible text is searched: a link
            // present only in an anchor's href is not found.
            val matcher = Patterns.WEB_URL.matcher(toSpanned(text).toString())
            if (matcher.find()) {
                var url = matcher.group()
                // A match without a scheme gets https; startsWith("http") also covers https links.
                if (!url.startsWith("http")) url = "https://$url"
                // Only the first match is routed, and the empty source means no Deep_Link_Open
                // event.
                routeUri(Uri.parse(url), activity, "")
            }
        }
    }
}
