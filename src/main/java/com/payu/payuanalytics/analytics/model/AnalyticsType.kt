package com.payu.payuanalytics.analytics.model

/** The analytics destinations AnalyticsFactory can create. */
enum class AnalyticsType {
    CLEVERTAP,
    PAYU_ANALYTICS,
    PAYU_DEVICE_ANALYTICS
}
