/*
 * Serializable reply body; the PayU senders accept only status 1.
 */
package com.payu.payuanalytics.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsResponse(
    val status: Int? = null,
    val msg: String? = null
)
