/*
 * Adds one virtual page at each end of a FragmentPagerAdapter that has more than one page. Each
 * outer position is sent through LoopingPagerUtils.getPreviousPosition to find the wrapped
 * position for titles and fragments.
 */
package com.valmerix.viewPagerLooping

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `FragmentPagerAdapter` that wraps another `FragmentPagerAdapter` to support infinite looping
 */
class LoopingFragmentPagerAdapter(
    private val wrappedPagerAdapter: FragmentPagerAdapter, fm: FragmentManager,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getCount(): Int {
        var total = wrappedPagerAdapter.getCount()

        // Only add virtual pages if total > 1
        if (total > 1) {
            // For example, 3 real pages report 5, while 0 or 1 pages report their own count and
            // get no virtual pages.
            total += 2
        }

        return total
    }

    override fun getItemPosition(`object`: Any): Int {
        return wrappedPagerAdapter.getItemPosition(`object`)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return wrappedPagerAdapter.getPageTitle(
            LoopingPagerUtils.getPreviousPosition(wrappedPagerAdapter, position)
        )
    }

    override fun getPageWidth(position: Int): Float {
        // The width is requested with the outer position, without mapping.
        return wrappedPagerAdapter.getPageWidth(position)
    }


    override fun getItem(position: Int): Fragment {
        return wrappedPagerAdapter.getItem(
            LoopingPagerUtils.getPreviousPosition(wrappedPagerAdapter, position)
        )
    }

}
