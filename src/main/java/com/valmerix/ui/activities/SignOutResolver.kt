/*
 * Handles the sign-out response. On success the "IS_MOBILE_VERIFY" entry is removed from the
 * activity's preferences; a failure changes nothing.
 */
package com.valmerix.ui.activities

import com.valmerix.datamodels.StatusMessage
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ResponseResolver

class SignOutResolver(
    private val activity: EditProfileActivityKot,
    keyResId: String
) : ResponseResolver<StatusMessage?>(activity, "SignOut", keyResId) {
    override fun success(statusMessage: StatusMessage?) {
        // Clear the stored mobile verification flag
        activity.getPreferences()?.edit()?.remove("IS_MOBILE_VERIFY")?.apply()
    }

    /**
     * On failure the verification flag stays stored.
     */
    override fun failure(error: APIError) {
    }
}
