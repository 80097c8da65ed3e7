/*
 * A Retrofit callback for StatusMessage requests that does nothing in either onResponse or
 * onFailure, so the outcome is thrown away.
 */
package com.valmerix.util

import com.valmerix.datamodels.StatusMessage

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoOpStatusCallbackB : Callback<StatusMessage> {
    override fun onResponse(call: Call<StatusMessage>, response: Response<StatusMessage>) {}
    override fun onFailure(call: Call<StatusMessage>, t: Throwable) {}
}
