/*
 * Handles the SaveNotificationClick call. Every server response, successful or not, writes a debug
 * line and logs a notif_off_click analytics event. Unsuccessful responses and network failures are
 * also reported through CommonUtil.sendErrorFeedback.
 */
package com.valmerix.util

import android.content.Context
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ErrorUtils
import com.valmerix.retrofit2.ResponseResolver
import com.google.firebase.analytics.FirebaseAnalytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveNotificationClickCallback(
    private val context: Context,
    private val params: CommonParams
) :
    Callback<StatusMessage?> {
    override fun onResponse(call: Call<StatusMessage?>, response: Response<StatusMessage?>) {
        DebugLog.logError("apiSuceessAlex", "hello")
        // The event is logged before the success check, so it is sent for HTTP error responses
        // too, but not for network failures, which go to onFailure.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics.logEvent("notif_off_click", null)
        if (!response.isSuccessful) {
            val error: APIError = ErrorUtils.parseError(response)
            CommonUtil.sendErrorFeedback(context, error, "SaveNotificationClick", params.toString())
        }
    }

    override fun onFailure(call: Call<StatusMessage?>, t: Throwable) {
        val error = APIError(900, ResponseResolver.resolveNetworkError(t))
        CommonUtil.sendErrorFeedback(context, error, "SaveNotificationClick", params.toString())
    }
}
