/*
 * Receives the result of the InsertUsersDeviceInfo call and ignores both success and failure; it
 * uses the base constructor without the two boolean flags.
 */
package com.valmerix.util

import android.app.Activity
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver

class InsertUsersDeviceInfoResolver(
    activity: Activity,
    apiParams: String
) : ResponseResolver<StatusMessage>(activity, "InsertUsersDeviceInfo", apiParams) {


    override fun success(result: StatusMessage?) {

    }

    override fun failure(error: APIError) {

    }

}
