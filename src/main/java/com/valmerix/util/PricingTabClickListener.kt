/*
 * Opens SubscriptionPaymentActivity on every pricing tab click. It passes the current category
 * from CommonUtil together with fixed course, invite code and source values. The clicked view and
 * position are ignored, so every item opens the same screen.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valmerix.activity.SubscriptionPaymentActivity
import com.valmerix.callback.ViewPositionCallback

class PricingTabClickListener(private val activity: Activity) : ViewPositionCallback {

    override fun onItemClick(view: View?, position: Int) {
        val bundle = Bundle()
        bundle.putString("catId", CommonUtil.catId)
        bundle.putString("catName", CommonUtil.catName)
        bundle.putString("courseId", "0")
        bundle.putString("inviteCode", "EDRV250")
        bundle.putString("source", "ValmeRix Pricing Content Tab")
        val intent = Intent(activity, SubscriptionPaymentActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }
}
