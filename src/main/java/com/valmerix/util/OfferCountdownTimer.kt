/*
 * Counts down to an offer's expiry, rewriting the text view every second with the remaining hours,
 * minutes and seconds, and hides the view when time runs out.
 */
package com.valmerix.util

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import java.util.Locale
import java.util.concurrent.TimeUnit

class OfferCountdownTimer(millisInFuture: Long, private val textView: TextView) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Minutes and seconds subtract the whole hours and minutes already counted; example:
        // 3,725,000 ms shows "01: 02: 05".
        textView.text = String.format(
            Locale.ENGLISH, "Offer Expires in: %02d: %02d: %02d | Grab Now!",
            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )
    }

    override fun onFinish() {
        textView.visibility = View.INVISIBLE
    }
}
