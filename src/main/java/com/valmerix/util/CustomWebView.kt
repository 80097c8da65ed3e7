/*
 * Extends WebView to report horizontal swipes that begin while the content sits at either edge of
 * its horizontal scroll. onTouchEvent recomputes the edge flags on every event. On ACTION_DOWN it
 * remembers the touch x and whether the content was between the edges. On ACTION_UP it may call
 * onSwipeListener. Every event is still passed on to the WebView's own handling.
 */
package com.valmerix.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class CustomWebView : WebView {
    private var startX = 0f
    private var atStart = false
    private var atEnd = false
    private var inMiddle = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val width = verticalScrollbarWidth
        val range = computeHorizontalScrollRange()
        val offset = computeHorizontalScrollOffset()
        val extent = computeHorizontalScrollExtent()
        // Right edge of the visible window minus the vertical scrollbar width. For example, offset
        // 600, extent 400 and width 0 give 1000, which counts as the end when range is 1000.
        val pos = offset + extent - width
        atStart = offset == 0
        atEnd = pos >= range
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Captured only at touch start, so a gesture that begins mid-scroll fires no swipe
                // even if it ends at an edge.
                inMiddle = !atStart && !atEnd
                startX = event.x
            }
            MotionEvent.ACTION_UP -> {
                if (inMiddle) {
                    // do nothing - we are in the middle x-scrolling
                } else {
                    // The finger moved right while the content was at its left edge, so this is
                    // reported as a right swipe.
                    if (event.x > startX && atStart) {
                        if (onSwipeListener != null) {
                            onSwipeListener!!.onSwipeRight()
                        }
                    }
                    if (event.x < startX && atEnd) {
                        if (onSwipeListener != null) {
                            onSwipeListener!!.onSwipeLeft()
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    var onSwipeListener: SwipeListener? = null

    interface SwipeListener {
        fun onSwipeLeft()

        fun onSwipeRight()
    }

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )
}
