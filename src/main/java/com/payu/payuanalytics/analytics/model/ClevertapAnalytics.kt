/*
 * Sends batched events with CleverTap account headers. configureRequest wraps the posted JSON
 * under a "d" key. handleResponse accepts only HTTP 200 or 201. The decoded body status then
 * decides whether the data manager hears success or failure. A failure from either check goes to
 * the same dataManager.onEventsLoggedFailed.
 */
package com.payu.payuanalytics.analytics.model

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class ClevertapAnalytics(url: String, analyticsConfig: AnalyticsConfig) :
    BaseAnalytics(url, analyticsConfig) {
    init {
        analyticsName = ClevertapAnalytics::class.simpleName!!
    }

    override fun onEventsLoggedFailed() {
        dataManager.onEventsLoggedFailed()
    }

    override fun configureRequest(builder: HttpRequestBuilder, postData: String): HttpRequestBuilder {
        builder.headers {
            // Both accountId and passcode must be set on analyticsConfig before a request is
            // built, because a null value throws here.
            append("X-CleverTap-Account-Id", analyticsConfig.accountId!!)
            append("X-CleverTap-Passcode", analyticsConfig.passcode!!)
        }

        // postData must parse as JSON, e.g. [{"x":1}] becomes the body {"d":[{"x":1}]}.
        val jsonRequestBody = hashMapOf("d" to Json.decodeFromString<JsonElement>(postData))
        builder.setBody(JsonObject(jsonRequestBody).toString())
        builder.url(url)
        return builder
    }

    override suspend fun handleResponse(response: HttpResponse) {
        // Any other status, such as 400 or 500, is reported as a failure without reading the body.
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Created) {
            onEventsLoggedFailed()
        } else {
            val responseString = response.bodyAsText()
            onEventsLoggedSuccessful(responseString)
        }
    }

    override fun onEventsLoggedSuccessful(response: String) {
        val clevertapResponse = Json.decodeFromString<ClevertapResponse>(response)
        // Only "success" and "partial" count as delivered; a missing status decodes as null and is
        // treated as a failure. The default Json rejects keys that are absent from
        // ClevertapResponse, so such a body throws.
        if (clevertapResponse.status != "success" && clevertapResponse.status != "partial") {
            dataManager.onEventsLoggedFailed()
        } else {
            dataManager.onEventsLoggedSuccessful(response)
        }
    }
}
