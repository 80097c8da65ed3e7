/*
 * Reports problems with the SaveAppOpenLink call through CommonUtil.sendErrorFeedback. An
 * unsuccessful HTTP response is parsed into an APIError, and a network failure becomes an APIError
 * with code 900. Successful responses need no handling.
 */
package com.valmerix.util

import android.content.Context
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ErrorUtils
import com.valmerix.retrofit2.ResponseResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveAppOpenLinkCallback(
    private val context: Context,
    private val params: CommonParams
) :
    Callback<StatusMessage?> {
    override fun onResponse(call: Call<StatusMessage?>, response: Response<StatusMessage?>) {
        if (!response.isSuccessful) {
            val error: APIError = ErrorUtils.parseError(response)
            // The request parameters are sent as text so the report shows what was requested.
            CommonUtil.sendErrorFeedback(context, error, "SaveAppOpenLink", params.toString())
        }
    }

    override fun onFailure(call: Call<StatusMessage?>, t: Throwable) {
        val error = APIError(900, ResponseResolver.resolveNetworkError(t))
        CommonUtil.sendErrorFeedback(context, error, "SaveAppOpenLink", params.toString())
    }
}
