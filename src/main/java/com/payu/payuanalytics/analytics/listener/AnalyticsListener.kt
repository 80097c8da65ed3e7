package com.payu.payuanalytics.analytics.listener

/**
 * Outcome of an upload. The analytics types report to their data manager, which frees its lock
 * and schedules the next flush.
 */
interface AnalyticsListener {
    fun onEventsLoggedSuccessful(response: String)

    fun onEventsLoggingFailed() {}

    /** The analytics types' name for a failed upload; the same as onEventsLoggingFailed. */
    fun onEventsLoggedFailed() = onEventsLoggingFailed()
}
