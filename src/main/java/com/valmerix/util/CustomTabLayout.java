/*
 * Picks how tabs are laid out once the ViewPager's pages have become tabs: three or fewer share
 * the full width, and more scroll sideways.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout that spreads up to three tabs across the width and scrolls when there are more.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // The tabs are counted after super has created them. For example, 3 tabs fill the width in
        // fixed mode and 4 switch to scrolling. The choice is made only when this method runs.
        if (getTabCount() <= 3) {
            setTabMode(MODE_FIXED);
            setTabGravity(GRAVITY_FILL);
        } else {
            setTabMode(MODE_SCROLLABLE);
        }
    }
}
