/*
 * Uploads batched events as a form post with command EventAnalytics and the batch in a data field.
 * handleResponse treats anything but HTTP 200 or 201 as failure. Otherwise it decodes the body as
 * AnalyticsResponse and reports success to the data manager only when status is 1.
 */
package com.payu.payuanalytics.analytics.model

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class PayUAnalytics(url: String, analyticsConfig: AnalyticsConfig) :
    BaseAnalytics(url, analyticsConfig) {
    init {
        analyticsName = PayUAnalytics::class.simpleName!!
    }

    override fun onEventsLoggedFailed() {
        dataManager.onEventsLoggedFailed()
    }

    override fun configureRequest(builder: HttpRequestBuilder, postData: String): HttpRequestBuilder {
        // FormDataContent sends the parameters url-encoded as application/x-www-form-urlencoded.
        val formData = FormDataContent(Parameters.build {
            append("command", "EventAnalytics")
            append("data", postData.toString())
        })
        builder.url(url)
        builder.setBody(formData)
        return builder
    }

    override suspend fun handleResponse(response: HttpResponse) {
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Created) {
            onEventsLoggedFailed()
        } else {
            val responseString = response.bodyAsText()
            onEventsLoggedSuccessful(responseString)
        }
    }

    override fun onEventsLoggedSuccessful(response: String) {
        val clevertapResponse = Json.decodeFromString<AnalyticsResponse>(response)
        // A missing status decodes as null and counts as failure; a body that is not JSON makes
        // decodeFromString throw rather than report failure.
        if (clevertapResponse.status != 1) {
            dataManager.onEventsLoggedFailed()
        } else {
            dataManager.onEventsLoggedSuccessful(response)
        }
    }
}
