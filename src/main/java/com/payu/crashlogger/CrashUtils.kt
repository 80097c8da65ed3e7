package com.payu.crashlogger

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.provider.Settings
import android.util.Log

/** Helpers for CrashReporter. */
object CrashUtils {

    fun log(message: String) {
        if (Log.isLoggable("PAYU", Log.VERBOSE)) {
            Log.v("PAYU", message)
        }
    }

    /**
     * VERSION_NAME of the given BuildConfig class (e.g. "com.payu.upisdk.BuildConfig"), or null
     * when the class or field is missing.
     */
    fun buildConfigValue(className: String): String? = try {
        val cls = CrashUtils::class.java.classLoader?.loadClass(className)
        cls?.getField("VERSION_NAME")?.get(null)?.toString()
    } catch (e: Exception) {
        log("BuildConfig not readable: $className")
        null
    }

    @SuppressLint("HardwareIds")
    fun deviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Reads the sticky battery broadcast; false when it is unavailable. */
    fun isCharging(context: Context): Boolean {
        val battery: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }
}
