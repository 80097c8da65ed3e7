/*
 * Shared base for the analytics senders. Each instance owns an AnalyticsDataManager built with
 * itself as listener, and logEvent and logJsonEvent pass events to it as strings. Subclasses
 * supply configureRequest to turn posted data into an HTTP request, handleResponse to judge the
 * reply, and the success callback.
 */
package com.payu.payuanalytics.analytics.model

import com.payu.payuanalytics.analytics.listener.AnalyticsListener
import com.payu.payuanalytics.analytics.manager.AnalyticsDataManager
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

abstract class BaseAnalytics(
    val url: String,
    val analyticsConfig: AnalyticsConfig
) : AnalyticsListener {
    /**
     * Subclasses overwrite this in their init blocks with their own class name.
     */
    var analyticsName: String = BaseAnalytics::class.simpleName!!
    val flushIntervalMs: Long = 5000
    /**
     * Built during base construction, so the manager receives this before subclass init blocks
     * have run.
     */
    val dataManager = AnalyticsDataManager(this)

    abstract suspend fun handleResponse(response: HttpResponse)
    /**
     * Nested maps become nested objects and every other value becomes its toString, e.g. {a=1,
     * b={c=true}} gives {"a":"1","b":{"c":"true"}}.
     */
    private fun toJsonObject(map: Map<String, Any>): JsonObject = buildJsonObject {
        for ((k, v) in map)
            if (v is Map<*, *>)
                put(k, toJsonObject(v as Map<String, Any>))
            else
                put(k, v.toString())
    }

    /**
     * Here flush only cancels the data manager's timer.
     */
    open fun flush() {
        dataManager.cancelTimer()
    }

    /**
     * By default the builder is returned unchanged; subclasses set the URL and body.
     */
    open fun configureRequest(builder: HttpRequestBuilder, postData: String): HttpRequestBuilder {
        return builder
    }

    abstract override fun onEventsLoggedSuccessful(response: String)

    open fun logEvent(eventData: String) {
        dataManager.addEvent(eventData)
    }

    open fun logJsonEvent(json: Map<String, Any>) {
        dataManager.addEvent(toJsonObject(json).toString())
    }
}
