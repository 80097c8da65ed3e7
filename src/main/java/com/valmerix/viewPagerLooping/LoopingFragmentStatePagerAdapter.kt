package com.valmerix.viewPagerLooping

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.w
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `w` that wraps another `w` to support infinite looping
 */
class LoopingFragmentStatePagerAdapter(
    private val wrappedPagerAdapter: w, fm: FragmentManager,
) : w(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {



    /**
     * Adds two extra pages only when there are at least 2 real ones. For example, 3 gives 5, and 0
     * or 1 stays as is, so no looping happens.
     */
    override fun e(): Int {
        var total = wrappedPagerAdapter.e()

        // Only add virtual pages if total > 1
        if (total > 1) {
            total += 2
        }

        return total
    }

    override fun f(`object`: Any): Int {
        return wrappedPagerAdapter.f(`object`)
    }

    override fun g(position: Int): CharSequence? {
        return wrappedPagerAdapter.g(position)
    }

    override  fun h(position: Int): Float {
        return wrappedPagerAdapter.h(position)
    }


    /**
     * Returns the padded position itself, so the extra end pages get values distinct from the real
     * pages they repeat.
     */
    override fun w(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each padded position is mapped through getPreviousPosition before the wrapped adapter
     * creates the fragment.
     */
    override fun v(position: Int): Fragment {
        return wrappedPagerAdapter.v(
            LoopingPagerUtils.getPreviousPosition(wrappedPagerAdapter, position)
        )
    }

}
