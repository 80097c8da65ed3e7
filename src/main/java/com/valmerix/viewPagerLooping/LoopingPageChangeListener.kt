/*
 * Wraps another OnPageChangeListener for a looping ViewPager and translates pager positions with
 * LoopingPagerUtils.getPreviousPosition before passing them on. The adapter is read fresh through
 * adapterGetter on every callback. Scroll-state changes pass through unchanged.
 * pendingSelectedPage keeps the wrapped listener from hearing the same selection twice when the
 * pager lands on an edge copy and then settles on the matching real page.
 */
package com.valmerix.viewPagerLooping

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

class LoopingPageChangeListener(
    private val pageChangeListener: ViewPager.OnPageChangeListener,
    private val adapterGetter: () -> PagerAdapter?
) : ViewPager.OnPageChangeListener {
    private var pendingSelectedPage = -1

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        val pagerAdapter = adapterGetter.invoke()
        val prevPosition = LoopingPagerUtils.getPreviousPosition(pagerAdapter, position)
        val realCount = pagerAdapter?.let { it.count - 1 } ?: 0
        // Past the last index the scroll is reported as a backward scroll from page 0: with count
        // 5, realCount is 4, and an offset of 0.25 becomes 4 * 0.75 = 3.0.
        val isLastItem = prevPosition == realCount && positionOffset != 0F
        val actualPosition = if(isLastItem) 0 else LoopingPagerUtils.getPreviousPosition(pagerAdapter, position)
        val actualPositionOffset = if(isLastItem) realCount * (1 - positionOffset) else positionOffset
        pageChangeListener.onPageScrolled(
            actualPosition,
            actualPositionOffset,
            positionOffsetPixels
        )
    }

    override fun onPageScrollStateChanged(state: Int) {
        pageChangeListener.onPageScrollStateChanged(state)
    }

    override fun onPageSelected(position: Int) {
        val pagerAdapter = adapterGetter.invoke() ?: return
        val prevPosition = LoopingPagerUtils.getPreviousPosition(pagerAdapter, position)
        // The first and the last position are the looping copies of the edge pages
        val isSpecialPosition = position == 0 || position == pagerAdapter.count + 1
        if(isSpecialPosition) {
            pageChangeListener.onPageSelected(prevPosition)
            pendingSelectedPage = prevPosition
        } else {
            // This is the same page already announced from the edge copy, so the pending value is
            // cleared without calling again.
            if(prevPosition == pendingSelectedPage) {
                pendingSelectedPage = -1
            } else {
                pageChangeListener.onPageSelected(prevPosition)
                pendingSelectedPage = -1
            }
        }
    }
}
