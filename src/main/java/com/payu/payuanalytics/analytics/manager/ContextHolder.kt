/*
 * Holds one process-wide application Context, set by AppContextProvider or loaded lazily on first
 * read. getAppContext returns the stored value when it has one, otherwise reflectively calls
 * ActivityThread.currentApplication and caches that.
 */
package com.payu.payuanalytics.analytics.manager

import android.annotation.SuppressLint
import android.content.Context

object ContextHolder {
    /**
     * A static Context field would trigger the leak lint warning, so it is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null

    fun setAppContext(context: Context?) {
        appContext = context
    }

    fun getAppContext(): Context = appContext ?: loadCurrentApplication()

    // Falls back to the running Application obtained through ActivityThread.
    @SuppressLint("PrivateApi")
    private fun loadCurrentApplication(): Context {
        val clazz = Class.forName("android.app.ActivityThread")
        val method = clazz.getDeclaredMethod("currentApplication")
        // Caching means later reads skip reflection; if invoke returns null, this cast throws.
        appContext = method.invoke(null) as Context
        return appContext!!
    }
}
