package com.valmerix.viewPagerLooping

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.a
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `a` for use with `ViewPager` that wraps another
 * `a`. On its own, it adds an extra view at the beginning and end. When wrapped around a
 * `ViewPager`, this provides "infinite" scrolling. Please note that since two <em>extra</em>
 * views are added (one to the beginning and one to the end), the intial view is <em>1</em> instead
 * of the normal-but-broken behavior, <em>0</em>.
 *
 * @param wrappedAdapter `a` to wrap
 *
 * @see ViewPager
 *
 * @see LoopingFragmentPagerAdapter
 */
class LoopingPagerAdapter(
    private val wrappedAdapter: a,
) : a() {


    /**
     * The padded position is mapped before delegating, so the wrapped adapter only sees its own
     * range.
     */
    public override fun b(container: ViewGroup, position: Int, `object`: Any) {
        val previousPosition = LoopingPagerUtils.getPreviousPosition(wrappedAdapter, position)
        wrappedAdapter.b(container, previousPosition, `object`)
    }

    public override fun d(container: ViewGroup) {
        wrappedAdapter.d(container)
    }

    /**
     * For example, 4 wrapped items give 6, with positions 0 and 5 as the extra pages. 0 or 1 pass
     * through unchanged.
     */
    public override fun e(): Int {
        val wrappedCount = wrappedAdapter.e()

        return if (wrappedCount <= 1) {
            wrappedCount
        } else {
            2 + wrappedCount
        }
    }

    public override fun f(obj: Any): Int {
        return wrappedAdapter.f(obj)
    }

    public override fun g(position: Int): CharSequence? {
        return wrappedAdapter.g(position)
    }

    public override  fun h(position: Int): Float {
        return wrappedAdapter.h(position)
    }


    /**
     * Both extra pages are created by the wrapped adapter from mapped positions, so they repeat
     * real pages.
     */
    public override fun j(container: ViewGroup, position: Int): Any {
        return wrappedAdapter.j(
            container,
            LoopingPagerUtils.getPreviousPosition(wrappedAdapter, position)
        )
    }

    public override fun k(view: View, `object`: Any): Boolean {
        return wrappedAdapter.k(view, `object`)
    }

    /**
     * State save and restore are delegated unchanged, so the wrapped adapter owns all saved state.
     */
    public override fun n(bundle: Parcelable?, classLoader: ClassLoader?) {
        wrappedAdapter.n(bundle, classLoader)
    }

    public override fun o(): Parcelable? {
        return wrappedAdapter.o()
    }

    public override fun q(container: ViewGroup, position: Int, `object`: Any) {
        wrappedAdapter.q(container, position, `object`)
    }

    public override fun t(container: ViewGroup) {
        wrappedAdapter.t(container)
    }
}
