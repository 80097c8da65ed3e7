/*
 * Handles the SaveStreakData response by writing only the returned message, or the error message
 * on failure, to the debug log under the #Streak__ tag.
 */
package com.valmerix.util

import android.app.Activity
import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver

class SaveStreakDataResolver(
    activity: Activity,
    apiParams: String
) : ResponseResolver<StatusMessage?>(
    activity,
    "SaveStreakData",
    apiParams
) {


    override fun success(response: StatusMessage?) {
        DebugLog.logError("#Streak__", "saveStreakResponse=" + response?.message)
    }

    override fun failure(error: APIError) {
        DebugLog.logError("#Streak__", "saveStreakResponse=" + error.message)
    }
}
