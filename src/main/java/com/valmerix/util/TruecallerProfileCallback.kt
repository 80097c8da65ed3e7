package com.valmerix.util

import android.app.Activity
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile

class TruecallerProfileCallback(private val activity: Activity) : ITrueCallback {

    /**
     * Hands the shared number and country code to CommonUtil, which saves them on the server.
     */
    override fun onSuccessProfileShared(profile: TrueProfile) {
        val number = profile.phoneNumber
        val code = profile.countryCode
        CommonUtil.updatePhoneFromTruecaller(activity, number, code)
    }

    override fun onFailureProfileShared(error: TrueError) {
        CommonUtil.showTruecallerError(activity, error)
    }

    /**
     * Verification-required events are ignored, so no verification flow starts here.
     */
    override fun onVerificationRequired(error: TrueError) {}
}
