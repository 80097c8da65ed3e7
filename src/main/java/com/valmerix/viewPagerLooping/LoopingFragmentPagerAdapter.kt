package com.valmerix.viewPagerLooping

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.z
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `z` that wraps another `z` to support infinite looping
 */
class LoopingFragmentPagerAdapter(
    private val wrappedPagerAdapter: z, fm: FragmentManager,
) : z(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    /**
     * For example, 4 real pages give 6. Counts of 0 or 1 get no extra pages, so a single page
     * never loops.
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

    override fun h(position: Int): Float {
        return wrappedPagerAdapter.h(position)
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
