package com.payu.crashlogger.cache

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONException

/**
 * Where CrashReporter keeps the crash reports waiting to be sent: a JSON array in private shared
 * preferences.
 */
class CacheLocator private constructor(private val prefs: SharedPreferences) {

    companion object {
        private const val PREFS = "payu_crash_logger"
        private const val KEY = "crash_reports"

        @JvmStatic
        fun forContext(context: Context): CacheLocator =
            CacheLocator(context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
    }

    /** The stored reports; an empty array when none are stored or the stored text is unreadable. */
    fun load(): JSONArray = try {
        JSONArray(prefs.getString(KEY, "[]"))
    } catch (e: JSONException) {
        JSONArray()
    }

    /** commit, not apply: this runs inside the crash handler, just before the process dies. */
    fun save(reports: JSONArray) {
        prefs.edit().putString(KEY, reports.toString()).commit()
    }
}
