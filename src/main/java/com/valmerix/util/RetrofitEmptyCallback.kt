/*
 * A Retrofit callback that ignores both responses and failures, so a call that uses it has no
 * follow-up.
 */
package com.valmerix.util

import com.valmerix.datamodels.StatusMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RetrofitEmptyCallback : Callback<StatusMessage?> {

    override fun onResponse(call: Call<StatusMessage?>, response: Response<StatusMessage?>) {
    }

    override fun onFailure(call: Call<StatusMessage?>, t: Throwable) {
    }
}
