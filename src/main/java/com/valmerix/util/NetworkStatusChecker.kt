/*
 * Reports whether the device has a usable network connection and, when it does not, shows an alert
 * dialog on a stored context. The companion holds one shared instance and the static context.
 * setAppContext or getInstance(context) must run before isNetworkAvailable, and that context must
 * be an Activity for the dialog cast to work. Each check re-reads ConnectivityManager and writes
 * its result into shared instance state.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log

/**
 * Singleton network status checker.
 */
class NetworkStatusChecker {
    /**
     * Re-fetched on every check, so nothing depends on the value left by the previous call.
     */
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Survives between calls; the catch branch returns it, so a check that throws reports the
     * value last stored, or false if none was stored.
     */
    private var isConnected = false

    fun isNetworkAvailable(): Boolean {
        return try {
            val context = appContext
            connectivityManager = context?.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetwork: NetworkInfo? = connectivityManager?.activeNetworkInfo
            // All three must hold: a NetworkInfo is present, available and connected. A null
            // active network yields false.
            isConnected = activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected

            if (!isConnected) {
                val ctx = appContext!!
                AlertDialogHelper.showError(ctx as Activity, ctx.getString(com.valmerix.R.string.alert), ctx.getString(com.valmerix.R.string.error_internet_connection))
            }
            isConnected
        } catch (e: Exception) {
            Log.v("connectivity", e.toString())
            val ctx = appContext
            if (!isConnected && ctx != null) {
                AlertDialogHelper.showError(ctx as Activity, ctx.getString(com.valmerix.R.string.alert), ctx.getString(com.valmerix.R.string.error_internet_connection))
            }
            isConnected
        }
    }

    companion object {
        /**
         * Shared by every caller and replaced by each setAppContext call, so the dialog appears on
         * whichever context was set last.
         */
        private var appContext: Context? = null
        private val instance = NetworkStatusChecker()

        @JvmStatic
        fun getInstance(): NetworkStatusChecker = instance

        @JvmStatic
        fun setAppContext(context: Context) {
            appContext = context
        }

        @JvmStatic
        fun getInstance(context: Context): NetworkStatusChecker {
            setAppContext(context)
            return getInstance()
        }

        @JvmStatic
        fun instanceFor(context: Context): NetworkStatusChecker = getInstance(context)
    }
}
