/*
 * Maps pager positions for a looping pager, reading the item count from a PagerAdapter and
 * treating a null adapter as zero items.
 */
package com.valmerix.viewPagerLooping.util;

public final class LoopingPagerUtils {

    public static final LoopingPagerUtils INSTANCE = new LoopingPagerUtils();

    private LoopingPagerUtils() {}

    /**
     * If count > 1, returns position+1, else position.
     */
    public static int getStartPosition(androidx.viewpager.widget.PagerAdapter adapter, int position) {
        int count = adapter != null ? adapter.getCount() : 0;
        return (count > 1) ? position + 1 : position;
    }

    /**
     * Returns the previous item position, looping as needed.
     */
    public static int getPreviousPosition(androidx.viewpager.widget.PagerAdapter adapter, int position) {
        int count = adapter != null ? adapter.getCount() : 0;


        // With count 3: position 0 gives 2, position 4 gives 0 because ++count makes it 4, and
        // position 2 gives 1.
        return (position == 0) ? count - 1 : (position == ++count) ? 0 : position - 1;
    }
}
