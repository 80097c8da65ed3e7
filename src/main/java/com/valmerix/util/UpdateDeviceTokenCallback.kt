/*
 * Handles the UpdateDeviceToken call. A successful response records the current time in
 * preferences under update_device_token_hit. An unsuccessful response or a network failure is
 * reported through CommonUtil.sendErrorFeedback with the request parameters.
 */
package com.valmerix.util

import android.content.Context
import android.content.SharedPreferences
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ErrorUtils
import com.valmerix.retrofit2.ResponseResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateDeviceTokenCallback(
    private val context: Context,
    private val params: CommonParams,
    private val preference: SharedPreferences
) :
    Callback<StatusMessage?> {
    override fun onResponse(call: Call<StatusMessage?>, response: Response<StatusMessage?>) {
        // Only the success path writes the timestamp, so a failed attempt leaves the earlier
        // value, or none, in place.
        if (!response.isSuccessful) {
            val error: APIError = ErrorUtils.parseError(response)
            CommonUtil.sendErrorFeedback(context, error, "UpdateDeviceToken", params.toString())
        } else
            preference.edit().putLong("update_device_token_hit", System.currentTimeMillis()).apply()
    }

    override fun onFailure(call: Call<StatusMessage?>, t: Throwable) {
        val error = APIError(900, ResponseResolver.resolveNetworkError(t))
        CommonUtil.sendErrorFeedback(context, error, "UpdateDeviceToken", params.toString())
    }
}
