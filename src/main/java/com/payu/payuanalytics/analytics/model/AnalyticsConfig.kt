/*
 * Holds per-sender credentials and a storage-key suffix; isEnabled always returns true.
 */
package com.payu.payuanalytics.analytics.model

class AnalyticsConfig {
    fun isEnabled() = true
    var accountId: String? = null
    var passcode: String? = null
    var storeKey = "DEFAULT"
}
