/*
 * Sends device analytics as a form post with command DeviceAnalytics and skips events whose txnid
 * matches the last one recorded. Before queuing, logEvent reads the event's txnid and compares it
 * with the value saved under payu_merchant_txnid in storage keyed by bufferKey. If it differs,
 * logEvent saves the new txnid and then hands the event to the data manager. Responses follow the
 * same rule as event analytics: HTTP 200 or 201, then body status 1.
 */
package com.payu.payuanalytics.analytics.model

import com.payu.payuanalytics.analytics.utils.AnalyticsStorage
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
import kotlinx.serialization.json.jsonObject

internal class PayUDeviceAnalytics(url: String, analyticsConfig: AnalyticsConfig) :
    BaseAnalytics(url, analyticsConfig) {
    /**
     * The store key is appended to the prefix, e.g. storeKey DEFAULT gives
     * analytics_buffer_keyDEFAULT, so each store key keeps its own saved txnid.
     */
    private val bufferKey = "analytics_buffer_key" + analyticsConfig.storeKey

    init {
        analyticsName = PayUDeviceAnalytics::class.simpleName!!
    }

    override fun onEventsLoggedFailed() {
        dataManager.onEventsLoggedFailed()
    }

    /**
     * msg must be a JSON object or parsing throws; an absent field yields an empty string.
     */
    private fun extractField(msg: String, field: String): String {

        val json = Json.parseToJsonElement(msg).jsonObject
        var value = ""
        if (json.contains(field))
            // This keeps the raw JSON text, so a string value keeps its quotes: {"txnid":"T1"}
            // yields "T1" with the quote characters included.
            value = json.getValue(field).toString()
        return value
    }


    override fun configureRequest(builder: HttpRequestBuilder, postData: String): HttpRequestBuilder {
        val formData = FormDataContent(Parameters.build {
            append("command", "DeviceAnalytics")
            append("data", postData.toString())
        })

        println("$formData")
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

    /**
     * The event is compared with one stored value, so only consecutive repeats are caught: txnids
     * A, B, A pass all three events, while A, A passes one.
     */
    fun isNewEvent(msg: String):Boolean {
        val txnid = extractField(msg, "txnid")
        println(txnid)
        val storage = AnalyticsStorage(bufferKey)
        return storage.get("payu_merchant_txnid") != txnid
    }

    override fun logEvent(eventData: String) {

        if (isNewEvent(eventData)) {
            val analyticsStorage = AnalyticsStorage(bufferKey)
            // The txnid is saved before the event is queued, so it stays recorded even if the
            // later upload fails.
            analyticsStorage.put("payu_merchant_txnid", extractField(eventData,"txnid") )
            dataManager.addEvent(eventData)
        } else {
            println("Already logged.")
        }

    }
    override fun onEventsLoggedSuccessful(response: String) {
        val clevertapResponse = Json.decodeFromString<AnalyticsResponse>(response)
        // A status other than 1, including a missing one, is sent to the data manager as a
        // failure.
        if (clevertapResponse.status != 1) {
            dataManager.onEventsLoggedFailed()
        } else {
            dataManager.onEventsLoggedSuccessful(response)
        }
    }
}
