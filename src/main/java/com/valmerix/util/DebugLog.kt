/*
 * Thin wrappers over android.util.Log that forward to Log.d, e, i or v only when the compile-time
 * DEBUG flag is true; e and log both route to logError.
 */
package com.valmerix.util

import android.util.Log

object DebugLog {

    @JvmStatic
    fun e(tag: String?, msg: String?) = logError(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = logError(tag, msg)

    /**
     * Set to false, so every call here returns without logging.
     */
    private const val DEBUG = false

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        if (DEBUG) Log.d(tag, msg!!)
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        if (DEBUG) Log.e(tag, msg!!)
    }

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) {
        if (DEBUG) Log.i(tag, msg!!)
    }

    @JvmStatic
    fun logVerbose(tag: String?, msg: String?) {
        if (DEBUG) Log.v(tag, msg!!)
    }
}
