/*
 * Makes a ViewPager loop by giving the framework a wrapped adapter with a virtual page at each
 * end. Whenever scrolling settles on one of those pages, it jumps without animation to the
 * matching real page. The original adapter is kept alongside: getAdapter, getCurrentItem and
 * caller listeners use its positions, while super calls use wrapped positions. A DataSetObserver
 * on the original forwards changes to the wrapped adapter, and releaseAdapter unregisters it
 * before any swap or clear. Fragment adapters need a FragmentManager, taken from the caller or
 * read from the adapter by reflection.
 */
package com.valmerix.viewPagerLooping

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.PagerAdapter
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `ViewPager` that can be looped
 */
open class LoopingViewPager : ViewPager {
    private var wrappedAdapter: PagerAdapter? = null
    private var originalAdapter: PagerAdapter? = null
    /**
     * Keyed by the caller's listener so removal can find the wrapper that was actually registered
     * with ViewPager.
     */
    private val listenerMap = HashMap<OnPageChangeListener, LoopingPageChangeListener>()
    private var adapterObserver: DataSetObserver? = null

    constructor(context: Context) : super(context) {
        // Added through super so it is not wrapped and sees raw positions of the wrapped adapter,
        // including the virtual pages.
        super.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    repositionIfNeeded(superCurrentItem)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    repositionIfNeeded(superCurrentItem)
                }
            }
        })
    }

    /**
     * Raw position in the wrapped adapter; when looping, 0 and count - 1 are the virtual pages.
     */
    val superCurrentItem: Int
        get() = super.getCurrentItem()


    /**
     * Searches the adapter's class and its superclasses for mFragmentManager. If none declares it,
     * NoSuchFieldException is thrown.
     */
    private fun getFragmentManagerFromAdapter(adapter: PagerAdapter): FragmentManager {
        var type: Class<*> = adapter.javaClass
        // Stops at the first class that declares the field, or at the top of the hierarchy.
        while (type.declaredFields.none { it.name == "mFragmentManager" } && type.superclass != null) {
            type = type.superclass
        }
        val fieldFragmentManager = type.getDeclaredField("mFragmentManager")
        // The field is not public, so access must be opened before reading it.
        fieldFragmentManager.isAccessible = true
        val manager = fieldFragmentManager[adapter]
        return manager as FragmentManager
    }

    private fun setWrappedAdapter(wrapped: PagerAdapter, original: PagerAdapter) {
        // The old observer is dropped first so the previous original adapter stops driving the new
        // wrapped one.
        releaseAdapter()
        wrappedAdapter = wrapped
        originalAdapter = original
        super.setAdapter(wrapped)
        val observer = AdapterChangeObserver(wrapped)
        adapterObserver = observer
        original.registerDataSetObserver(observer)
        // Position 1 is the first real page. The posted call sets it again after the current
        // message has run, and only when there is more than one page.
        super.setCurrentItem(1, false)
        post { scrollToFirstRealItem(original) }
    }

    private fun releaseAdapter() {
        adapterObserver?.let { originalAdapter?.unregisterDataSetObserver(it) }
        adapterObserver = null
        wrappedAdapter = null
        originalAdapter = null
    }

    private fun scrollToFirstRealItem(adapter: PagerAdapter) {
        if (adapter.getCount() > 1) {
            super.setCurrentItem(1, false)
        }
    }

    /**
     * Example: 3 real pages give total 5 and lastIndex 4, so settling on 0 jumps to 3 (the last
     * real page) and settling on 4 jumps to 1.
     */
    private fun repositionIfNeeded(wrappedPosition: Int) {
        val total = if (wrappedAdapter != null) wrappedAdapter!!.getCount() else 0
        if (total <= 1) {
            return
        }
        val lastIndex = total - 1
        if (wrappedPosition == 0) {
            // Scrolling left on first item -> go to last real item
            super.setCurrentItem(lastIndex - 1, false)
        } else if (wrappedPosition == lastIndex) {
            // Scrolling right on last item -> go to first real item
            super.setCurrentItem(1, false)
        }
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        val wrapped = listenerMap.remove(listener)
        if (wrapped != null) {
            super.removeOnPageChangeListener(wrapped)
        }
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        // The lambda reads originalAdapter when the wrapper runs, so it follows later adapter
        // changes.
        val wrapped = LoopingPageChangeListener(listener) { originalAdapter }
        listenerMap[listener] = wrapped
        super.addOnPageChangeListener(wrapped)
    }

    override fun getAdapter(): PagerAdapter? {
        return originalAdapter
    }

    override fun getCurrentItem(): Int {
        // Maps the raw position to the original adapter's position through LoopingPagerUtils.
        return LoopingPagerUtils.getPreviousPosition(originalAdapter, super.getCurrentItem())
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        if (adapter == null) {
            super.setAdapter(null)
            releaseAdapter()
            return
        }

        // This overload always reads the FragmentManager by reflection.
        val wrapped = when (adapter) {
            is FragmentStatePagerAdapter -> LoopingFragmentStatePagerAdapter(adapter, getFragmentManagerFromAdapter(adapter))
            is FragmentPagerAdapter -> LoopingFragmentPagerAdapter(adapter, getFragmentManagerFromAdapter(adapter))
            else -> LoopingPagerAdapter(adapter)
        }

        setWrappedAdapter(wrapped, adapter)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(LoopingPagerUtils.getStartPosition(originalAdapter, item))
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        var item = item
        val originalAdapter = getAdapter()
        val size = if (originalAdapter != null) originalAdapter!!.getCount() else 0

        // Handle smooth scrolling for wrap-around manually to prevent reverse scroll
        if (item == 0 && currentItem == size - 1) {
            // Example: with 3 pages and a mapped current item of 2, setCurrentItem(0, true) asks
            // for 5. ViewPager clamps 5 to the last index 4, which scrolls forward onto the
            // trailing virtual page, and the idle listener then moves the pager to 1.
            item = size + 2
            super.setCurrentItem(item, smoothScroll)
        } else {
            super.setCurrentItem(LoopingPagerUtils.getStartPosition(originalAdapter, item), smoothScroll)
        }
    }

    /**
     * Set the adapter for the view pager
     *
     * @param adapter      `a` which should be used. If the adapter is an instance of `w`
     * or `z` it will be wrapped inside a
     * `LoopingFragmentStatePagerAdapter` or a `LoopingFragmentPagerAdapter`. Otherwise it will
     * be wrapped in `LoopingPagerAdapter`
     * @param fragmentManager needed to instantiate a correct fragment pager looping adapter
     */
    fun setAdapter(adapter: PagerAdapter?, fragmentManager: FragmentManager?) {
        // null clears ViewPager's adapter, and wrappedAdapter and originalAdapter as well.
        if (adapter == null) {
            super.setAdapter(null)
            releaseAdapter()
            return
        }

        val wrapped: PagerAdapter = when (adapter) {
            is FragmentStatePagerAdapter -> {
                // A FragmentManager supplied by the caller wins, and reflection is used only when
                // it is null.
                val manager = fragmentManager ?: getFragmentManagerFromAdapter(adapter)
                LoopingFragmentStatePagerAdapter(adapter, manager)
            }
            is FragmentPagerAdapter -> {
                val manager = fragmentManager ?: getFragmentManagerFromAdapter(adapter)
                LoopingFragmentPagerAdapter(adapter, manager)
            }
            else ->                 // Just wrap this adapter in a wrapped pager adapter
                LoopingPagerAdapter(adapter)
        }

        setWrappedAdapter(wrapped, adapter)
    }

    /**
     * Both a change and an invalidation of the original make the wrapped adapter recount, so its
     * virtual pages follow the new size.
     */
    private class AdapterChangeObserver(private val wrapped: PagerAdapter) : DataSetObserver() {

        override fun onChanged() {
            wrapped.notifyDataSetChanged()
        }

        override fun onInvalidated() {
            wrapped.notifyDataSetChanged()
        }

    }
}
