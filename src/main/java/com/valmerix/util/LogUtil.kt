/*
 * Forwards debug and error lines to Logcat, writing a null message as the text null.
 */
package com.valmerix.util

import android.util.Log

object LogUtil {

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "null")
    }
}
