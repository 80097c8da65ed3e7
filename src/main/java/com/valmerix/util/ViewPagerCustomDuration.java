/*
 * Slows or speeds ViewPager's page animation by using reflection to swap ViewPager's private
 * scroller for a subclass that scales every requested scroll duration. Both constructors install
 * that scroller right after the superclass is built. setScrollDurationFactor then only changes the
 * factor stored in it, so the new factor applies from the next page change. If the reflection
 * fails, the error is logged, scroller stays null, and the pager keeps its stock timing and
 * ignores any factor.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page-change animation can be slowed down: setScrollDurationFactor(3) makes
 * every programmatic or fling page change take three times as long.
 */
public class ViewPagerCustomDuration extends ViewPager {

    private ScrollerCustomDuration scroller;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /** Replaces ViewPager's private scroller with one whose duration can be scaled. */
    private void postInitViewPager() {
        try {
            // Both fields are looked up by name on ViewPager itself. If either name is absent,
            // getDeclaredField throws NoSuchFieldException, which lands in the catch below.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is static, so get(null) reads it. Reusing it keeps the stock easing
            // curve and changes only how long the scroll lasts.
            scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            Logger.logError("ViewPagerCustomDuration", "scroller: " + e.getMessage());
        }
    }

    public void setScrollDurationFactor(double factor) {
        // Null when postInitViewPager's reflection failed; the call then does nothing.
        if (scroller != null) {
            scroller.setScrollDurationFactor(factor);
        }
    }

    private static class ScrollerCustomDuration extends Scroller {

        /**
         * A factor of 1 leaves durations unchanged until setScrollDurationFactor is called.
         */
        private double scrollFactor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double factor) {
            scrollFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The scaled duration is truncated to int: a 200 ms scroll with factor 2.5 runs 500
            // ms, and with factor 0.001 it becomes 0.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
