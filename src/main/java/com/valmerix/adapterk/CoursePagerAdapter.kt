/*
 * Supplies ViewPager2 with pages from a fixed list of fragment instances: the page count is the
 * list size, and each position returns the fragment at that index.
 */
package com.valmerix.adapterk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class CoursePagerAdapter(
    list: ArrayList<Fragment>,
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {
    private val fragments: ArrayList<Fragment> = list

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]

}
