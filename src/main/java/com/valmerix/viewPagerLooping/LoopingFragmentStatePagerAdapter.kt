/*
 * Wraps a FragmentStatePagerAdapter the same way LoopingFragmentPagerAdapter wraps a
 * FragmentPagerAdapter. It reports two virtual pages when there are at least two real ones, and it
 * fetches titles and fragments at the position LoopingPagerUtils.getPreviousPosition maps to.
 */
package com.valmerix.viewPagerLooping

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `FragmentStatePagerAdapter` that wraps another `FragmentStatePagerAdapter` to support infinite looping
 */
class LoopingFragmentStatePagerAdapter(
    private val wrappedPagerAdapter: FragmentStatePagerAdapter, fm: FragmentManager,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {



    override fun getCount(): Int {
        var total = wrappedPagerAdapter.getCount()

        // Only add virtual pages if total > 1
        if (total > 1) {
            // For example, 4 real pages report 6.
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

    override  fun getPageWidth(position: Int): Float {
        // The width is requested with the outer position, without mapping.
        return wrappedPagerAdapter.getPageWidth(position)
    }


    /**
     * FragmentStatePagerAdapter declares no getItemId, so this is not an override and returns the
     * raw outer position only to explicit callers.
     */
    fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Fragment {
        return wrappedPagerAdapter.getItem(
            LoopingPagerUtils.getPreviousPosition(wrappedPagerAdapter, position)
        )
    }

}
