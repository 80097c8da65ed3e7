package com.valmerix.viewPagerLooping

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `PagerAdapter` for use with `ViewPager` that wraps another
 * `PagerAdapter`. On its own, it adds an extra view at the beginning and end. When wrapped around a
 * `ViewPager`, this provides "infinite" scrolling. Please note that since two <em>extra</em>
 * views are added (one to the beginning and one to the end), the intial view is <em>1</em> instead
 * of the normal-but-broken behavior, <em>0</em>.
 *
 * @param wrappedAdapter `PagerAdapter` to wrap
 *
 * @see ViewPager
 *
 * @see LoopingFragmentPagerAdapter
 */
class LoopingPagerAdapter(
    private val wrappedAdapter: PagerAdapter,
) : PagerAdapter() {


    /**
     * The padded position is mapped before delegating, so the wrapped adapter only sees its own
     * range.
     */
    public override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val previousPosition = LoopingPagerUtils.getPreviousPosition(wrappedAdapter, position)
        wrappedAdapter.destroyItem(container, previousPosition, `object`)
    }

    public override fun finishUpdate(container: ViewGroup) {
        wrappedAdapter.finishUpdate(container)
    }

    /**
     * For example, 4 wrapped items give 6, with positions 0 and 5 as the extra pages. 0 or 1 pass
     * through unchanged.
     */
    public override fun getCount(): Int {
        val wrappedCount = wrappedAdapter.getCount()

        return if (wrappedCount <= 1) {
            wrappedCount
        } else {
            2 + wrappedCount
        }
    }

    public override fun getItemPosition(obj: Any): Int {
        return wrappedAdapter.getItemPosition(obj)
    }

    public override fun getPageTitle(position: Int): CharSequence? {
        return wrappedAdapter.getPageTitle(
            LoopingPagerUtils.getPreviousPosition(wrappedAdapter, position)
        )
    }

    public override  fun getPageWidth(position: Int): Float {
        return wrappedAdapter.getPageWidth(position)
    }


    /**
     * Both extra pages are created by the wrapped adapter from mapped positions, so they repeat
     * real pages.
     */
    public override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return wrappedAdapter.instantiateItem(
            container,
            LoopingPagerUtils.getPreviousPosition(wrappedAdapter, position)
        )
    }

    public override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return wrappedAdapter.isViewFromObject(view, `object`)
    }

    /**
     * State save and restore are delegated unchanged, so the wrapped adapter owns all saved state.
     */
    public override fun restoreState(bundle: Parcelable?, classLoader: ClassLoader?) {
        wrappedAdapter.restoreState(bundle, classLoader)
    }

    public override fun saveState(): Parcelable? {
        return wrappedAdapter.saveState()
    }

    public override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        wrappedAdapter.setPrimaryItem(container, position, `object`)
    }

    public override fun startUpdate(container: ViewGroup) {
        wrappedAdapter.startUpdate(container)
    }
}
