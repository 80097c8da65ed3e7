/*
 * Reply body decoded by ClevertapAnalytics, which reads only the status.
 */
package com.payu.payuanalytics.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class ClevertapResponse(
    val status: String? = null,
    val processed: Int? = null,
    val unprocessed: kotlinx.serialization.json.JsonArray? = null
)
