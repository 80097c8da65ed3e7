package com.valmerix.util

import android.annotation.SuppressLint
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
class MyMarkerView
protected constructor() :
    MarkerView(null, 0) {
    private var valueText: TextView? = null

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(
        e: Entry,
        highlight: Highlight
    ) {
        // Candle entries show getHigh() and other entries show getY(), both with no decimals and with
        // thousands separated.
        if (e is CandleEntry) {
            val ce: CandleEntry = e as CandleEntry
            valueText!!.setText(Utils.formatNumber(ce.getHigh(), 0, true))
        } else {
            valueText!!.setText(Utils.formatNumber(e.getY(), 0, true))
        }

        // Called after the text is set, so the marker is measured with the new value.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF? {
        // A 100 by 40 marker gives (-50, -40): centred over the point, with its bottom edge on it.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }
}
