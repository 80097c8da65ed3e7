package com.valmerix.util

import android.util.Log

/**
 * Logcat wrapper used across the app. A null message is logged as "null" instead of throwing.
 */
object Logger {

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    @JvmStatic
    fun logVerbose(tag: String?, msg: String?) {
        Log.v(tag, msg ?: "null")
    }
}
