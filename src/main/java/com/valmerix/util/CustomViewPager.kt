/*
 * Sizes a ViewPager to the height of its first child. onMeasure measures that child with an
 * unbounded height and passes the result to the stock ViewPager measurement as an exact height
 * spec.
 */
package com.valmerix.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    protected override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var heightMeasureSpec: Int = heightMeasureSpec
        try {
            val child: View? = getChildAt(0)
            if (child != null) {
                // An unbounded height lets the child report its full content height instead of the
                // limit the parent offered.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

                heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(child.measuredHeight, MeasureSpec.EXACTLY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // With no children, the original height spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
