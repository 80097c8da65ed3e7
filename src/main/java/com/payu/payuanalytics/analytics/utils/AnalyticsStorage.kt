package com.payu.payuanalytics.analytics.utils

import android.content.Context
import com.payu.payuanalytics.analytics.manager.ContextHolder

/**
 * Small key-value store for the analytics buffers, kept in private shared preferences named after
 * the given store name (one file per analytics type and store key).
 */
class AnalyticsStorage(storeName: String?) {

    private val prefsName = "payu_analytics_" + (storeName ?: "default")

    private fun prefs() = ContextHolder.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /** Whether an application context is there to store into. */
    fun isAvailable(): Boolean = try {
        ContextHolder.getAppContext()
        true
    } catch (e: Exception) {
        false
    }

    /** The stored text, or "" when nothing is stored under the key. */
    fun getValue(key: String): String = prefs().getString(key, "") ?: ""

    fun putValue(key: String, value: String) {
        prefs().edit().putString(key, value).apply()
    }

    fun removeValue(key: String) {
        prefs().edit().remove(key).apply()
    }

    fun get(key: String): String? = prefs().getString(key, null)

    fun put(key: String, value: String) = putValue(key, value)
}
