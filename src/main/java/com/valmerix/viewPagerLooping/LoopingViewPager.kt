package com.valmerix.viewPagerLooping

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.w
import androidx.fragment.app.z
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.a
import com.valmerix.viewPagerLooping.util.LoopingPagerUtils

/**
 * A `ViewPager` that can be looped
 */
open class LoopingViewPager : ViewPager {
    /**
     * wrappedAdapter is what ViewPager sees, with the extra end pages. originalAdapter is what
     * getAdapter() returns.
     */
    private var wrappedAdapter: a? = null
    private var originalAdapter: a? = null
    /**
     * Maps each caller listener to its wrapper, so N() removes the same wrapper that c()
     * registered.
     */
    private val listenerMap = HashMap<i, LoopingPageChangeListener>()

    constructor(context: Context) : super(context) {
        // super.c bypasses the wrapping override below, so this listener receives padded
        // positions. It repositions when the state is 0.
        super.c(object : l() {
            override fun c(state: Int) {
                if (state == 0) {
                    repositionIfNeeded(superCurrentItem)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.c(object : l() {
            override fun c(state: Int) {
                if (state == 0) {
                    repositionIfNeeded(superCurrentItem)
                }
            }
        })
    }

    /**
     * Position in padded terms. getCurrentItem() returns the real position instead.
     */
    val superCurrentItem: Int
        get() = super.getCurrentItem()


    /**
     * getDeclaredField searches only the adapter's own class. A subclass that does not declare
     * mFragmentManager throws NoSuchFieldException.
     */
    private fun getFragmentManagerFromAdapter(adapter: a): FragmentManager {
        val fieldFragmentManager = adapter.javaClass.getDeclaredField("mFragmentManager")
        fieldFragmentManager.isAccessible = true
        val manager = fieldFragmentManager[adapter]
        return manager as FragmentManager
    }

    /**
     * super.setAdapter must come before setCurrentItem(1), so the pager starts on the first real
     * page and not the leading extra one. The posted call repeats this after layout, only when
     * there is more than one page.
     */
    private fun setWrappedAdapter(wrapped: a, original: a) {
        wrappedAdapter = wrapped
        originalAdapter = original
        super.setAdapter(wrapped)
        original.m(AdapterChangeObserver(wrapped))
        super.setCurrentItem(1, false)
        post { scrollToFirstRealItem(original) }
    }

    private fun scrollToFirstRealItem(adapter: a) {
        if (adapter.e() > 1) {
            super.setCurrentItem(1, false)
        }
    }

    /**
     * Example with 3 real pages: total is 5. Position 0 jumps to 3 (last real page) and position 4
     * jumps to 1. With one page or none nothing moves.
     */
    private fun repositionIfNeeded(wrappedPosition: Int) {
        val total = if (wrappedAdapter != null) wrappedAdapter!!.e() else 0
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

    override fun N(listener: i) {
        val wrapped = listenerMap.remove(listener)
        if (wrapped != null) {
            super.N(wrapped)
        }
    }

    override fun c(listener: i) {
        val wrapped = LoopingPageChangeListener(listener) { originalAdapter }
        listenerMap[listener] = wrapped
        super.c(wrapped)
    }

    override fun getAdapter(): a? {
        return originalAdapter
    }

    override fun getCurrentItem(): Int {
        return LoopingPagerUtils.getPreviousPosition(originalAdapter, super.getCurrentItem())
    }

    override fun setAdapter(adapter: a?) {
        if (adapter == null) {
            super.setAdapter(null)
            return
        }

        // Without a given manager, the fragment manager always comes from reflection.
        val wrapped = when (adapter) {
            is w -> LoopingFragmentStatePagerAdapter(adapter, getFragmentManagerFromAdapter(adapter))
            is z -> LoopingFragmentPagerAdapter(adapter, getFragmentManagerFromAdapter(adapter))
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
        val size = if (originalAdapter != null) originalAdapter!!.e() else 0

        // Handle smooth scrolling for wrap-around manually to prevent reverse scroll
        if (item == 0 && currentItem == size - 1) {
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
    fun setAdapter(adapter: a?, fragmentManager: FragmentManager?) {
        // null clears ViewPager's adapter only. wrappedAdapter and originalAdapter keep their old
        // values.
        if (adapter == null) {
            super.setAdapter(null)
            return
        }

        val wrapped: a = when (adapter) {
            is w -> {
                val manager = fragmentManager ?: getFragmentManagerFromAdapter(adapter)
                LoopingFragmentStatePagerAdapter(adapter, manager)
            }
            is z -> {
                val manager = fragmentManager ?: getFragmentManagerFromAdapter(adapter)
                LoopingFragmentPagerAdapter(adapter, manager)
            }
            else ->                 // Just wrap this adapter in a wrapped pager adapter
                LoopingPagerAdapter(adapter)
        }

        setWrappedAdapter(wrapped, adapter)
    }

    /**
     * Forwards both change and invalidation to wrapped.l(), so the padded adapter follows the
     * original.
     */
    private class AdapterChangeObserver(private val wrapped: a) : DataSetObserver() {

        override fun onChanged() {
            wrapped.l()
        }

        override fun onInvalidated() {
            wrapped.l()
        }

    }
}
