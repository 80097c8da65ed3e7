package com.payu.payuanalytics.analytics.network

import com.payu.payuanalytics.analytics.model.BaseAnalytics
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.post

/**
 * Sends one batch of events. The analytics type shapes the request (URL, headers, body) and reads
 * the reply; any transport error counts as a failed upload.
 */
class UploadTask(private val baseAnalytics: BaseAnalytics, private val postData: String) {

    suspend fun upload() {
        val client = HttpClient(OkHttp)
        try {
            val response = client.post {
                baseAnalytics.configureRequest(this, postData)
            }
            baseAnalytics.handleResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            baseAnalytics.onEventsLoggedFailed()
        } finally {
            client.close()
        }
    }
}
