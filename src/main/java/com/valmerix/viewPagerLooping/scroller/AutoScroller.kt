/*
 * Advances a ViewPager one page every intervalMillis by posting scrollRunnable to a Handler,
 * wrapping from the last page back to 0. Each run moves the pager once, and the next run is
 * scheduled by the onPageSelected callback that the move triggers, so ticks chain through page
 * selection. While pauseOnDrag is set, dragging cancels the pending run and release schedules it
 * again. Detaching from the window and the lifecycle's ON_PAUSE also cancel it, and reattachment
 * and ON_RESUME schedule it again.
 */
package com.valmerix.viewPagerLooping.scroller

import android.os.Handler
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.ViewPager

class AutoScroller(
    val viewPager: ViewPager,
    lifecycle: Lifecycle?,
    private val intervalMillis: Long
) : LifecycleObserver {

    private var autoScrollEnabled = true
    private var pauseOnDrag = true
    private var currentPosition = 0
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds this
     * object.
     */
    private val handler = Handler()

    private val scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            val adapter = viewPager.adapter
            if (!autoScrollEnabled || adapter == null || adapter.count < 2) {
                return
            }

            // Wraps at the last index: with 3 pages the sequence is 0, 1, 2, 0.
            currentPosition = if (currentPosition >= adapter.count - 1) {
                0
            } else {
                currentPosition + 1
            }

            viewPager.setCurrentItem(currentPosition, true)
        }
    }

    init {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            // Makes only the first DRAGGING state stop scrolling and only the first later
            // non-dragging state restart it.
            private var isPausedForDrag = false

            override fun onPageScrollStateChanged(state: Int) {
                if (pauseOnDrag) {
                    when {
                        state == ViewPager.SCROLL_STATE_DRAGGING && !isPausedForDrag -> {
                            stopScheduled()
                            isPausedForDrag = true
                        }
                        state != ViewPager.SCROLL_STATE_DRAGGING && isPausedForDrag -> {
                            startIfEnabled()
                            isPausedForDrag = false
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // Manual swipes also land here, so the next tick continues from the page the user
                // chose.
                currentPosition = position
                startIfEnabled()
            }
        })

        viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                startIfEnabled()
            }

            override fun onViewDetachedFromWindow(v: View) {
                stopScheduled()
            }
        })

        lifecycle?.addObserver(this)
    }

    private fun stopScheduled() {
        handler.removeCallbacks(scrollRunnable)
    }

    private fun startIfEnabled() {
        if (autoScrollEnabled) {
            scheduleNext()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        stopScheduled()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        startIfEnabled()
    }

    private fun scheduleNext() {
        // Removing first keeps at most one run queued, so repeated triggers restart the interval
        // rather than stacking ticks.
        stopScheduled()
        handler.postDelayed(scrollRunnable, intervalMillis)
    }

    val isAutoScrollEnabled: Boolean
        get() = autoScrollEnabled

    val isPauseOnDrag: Boolean
        get() = pauseOnDrag
}
