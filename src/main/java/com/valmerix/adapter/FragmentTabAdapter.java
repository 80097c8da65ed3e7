/*
 * Holds the pages and their tab titles for a ViewPager in two parallel lists, which addFragment
 * and removeFragment keep in step, and makes the pager rebuild every page on each data change.
 * Because of the behavior flag passed to the base class, only the current page is resumed.
 */
package com.valmerix.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmerix.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
    }


    // Swallows exceptions thrown by the base pager update so the screen keeps running
    @Override
    public void finishUpdate(ViewGroup container) {
        try{
            super.finishUpdate(container);
        } catch (Exception e){
            e.printStackTrace();
            DebugLog.logVerbose(FragmentTabAdapter.class.getSimpleName(),
                    "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }




    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The fragment and its title go in at the same index, and getPageTitle relies on that pairing.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void removeFragment(int index) {
        // An index below zero, or at or beyond the size (such as 3 when there are three pages), is
        // ignored. Otherwise both lists drop the same index so that they stay paired.
        if (index <= -1 || index >= fragments.size()) {
            return;
        }
        fragments.remove(index);
        titles.remove(index);
    }

    @Override
    public int getItemPosition(Object paramObject) {
        // -2 equals PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager treats
        // every existing page as removed and calls getItem again.
        return -2;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means this adapter adds no saved state of its own.
        return null;
    }
}
