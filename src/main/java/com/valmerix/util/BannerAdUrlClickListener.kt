/*
 * Turns a clicked banner ad's URL string into a Uri and routes it through CommonUtil.routeUri
 * under a fixed source label.
 */
package com.valmerix.util

import android.app.Activity
import android.net.Uri
import com.valmerix.callback.StringResultCallback

class BannerAdUrlClickListener(private val activity: Activity) : StringResultCallback {

    override fun onResult(result: String?) {
        val uri = Uri.parse(result)
        CommonUtil.routeUri(uri, activity, "Learn Tab Banner Ad")
    }
}
