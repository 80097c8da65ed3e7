/*
 * Manages RecyclerView children grouped into Line records along one orientation. It also provides
 * scroll vectors for smooth scrolling. Layout starts from an anchor pair: the adapter index of the
 * first item and the start coordinate of its line. scrollToPosition sets that pair, and
 * onSaveInstanceState and onRestoreInstanceState carry it in a Bundle. currentLines is cleared and
 * rebuilt on each onLayoutChildren. When a scroll consumes distance, currentLines is shifted
 * together with the child views, and the sign of the scroll delta picks fillForward or
 * fillBackward.
 */
package com.valmerix.util

import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class FLMFlowLayoutManager : RecyclerView.LayoutManager,
    RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * Adapter index of the item that anchors the first line. It is restored from saved state and
     * set by scrollToPosition.
     */
    private var firstItemAdapterIndex: Int = 0
    /**
     * Start coordinate of the first line. scrollToPosition resets it to -1.
     */
    private var firstLineStartPosition: Int = 0
    /**
     * RecyclerView.HORIZONTAL (0) or VERTICAL (1). canScrollHorizontally and canScrollVertically
     * compare it with those raw values.
     */
    private var orientation: Int = 0
    /**
     * Subtracted from 0 when fillLine lays out a line past the last adapter item.
     */
    private var anchorOffset: Int? = 0
    private var anchorSize: Int? = -1
    /**
     * Lines in layout order. fillBackward reads index 0 and fillForward reads the last entry.
     */
    private var currentLines: ArrayList<Line> = ArrayList<Line>()



    @JvmOverloads
    constructor(orientation: Int = RecyclerView.VERTICAL) {
        this.orientation = orientation
    }

    /**
     * Starts a Line at lineStart. For an index past the adapter's end it lays out an empty line;
     * otherwise it adds and measures that item's view.
     */
    private fun fillLine(adapterIndex: Int, lineStart: Int, recycler: RecyclerView.Recycler): Line {
        val line: Line = Line()
        line.setStart(lineStart)
        if (adapterIndex >= getItemCount()) {
            layoutLine(0 - anchorOffset!!, 0, line.getLength(), line.getStart())
            return line
        } else {
            val viewForPosition: View = recycler.getViewForPosition(adapterIndex)
            addView(viewForPosition)
            measureChild(viewForPosition, 0, 0)
            throw NullPointerException()
        }
    }


    private fun fillForward(i: Int, recycler: RecyclerView.Recycler): Int {
        val lastLine: Line = this.currentLines.get(currentLines.size - 1)
        lastLine.getEnd()
        throw NullPointerException()
    }

    private fun fillBackward(i: Int, recycler: RecyclerView.Recycler): Int {
        val line: Line = this.currentLines.get(0)
        line.getStart()
        throw NullPointerException()
    }

    private fun layoutLine(i: Int, i2: Int, i3: Int, i4: Int) {
        throw NullPointerException()
    }

    /**
     * Children added without their own params get WRAP_CONTENT in both directions.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams? {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // Because this class provides computeScrollVectorForPosition, the scroller can ask it
        // which way to move toward the target position.
        var smoothScroller = LinearSmoothScroller(recyclerView.getContext())
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {

        val lineStart = firstLineStartPosition
        if (lineStart == -1) {
            throw NullPointerException()
        }

        // Every attached view goes to scrap so layout can rebuild from the anchor, and
        // currentLines is cleared to match.
        detachAndScrapAttachedViews(recycler)
        currentLines.clear()
        val firstItem = firstItemAdapterIndex
        // If the anchor lies past the adapter's end, for example after items were removed, nothing
        // is laid out.
        if (firstItem >= itemCount) {
            return
        }

        val line: Line = fillLine(firstItem, lineStart, recycler)
        currentLines.add(line)
        val size: Int = anchorSize!!
        line.getEnd()
        line.getEnd()
        throw NullPointerException()
    }


    /**
     * Gives direction only, not distance: -1 toward items before the first attached child and +1
     * otherwise. For example, a first child at position 10 with target 4 gives (0, -1) when
     * vertical. With no children it returns null.
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (this.getChildCount() == 0) {
            return null
        }
        val firstChild: View? = this.getChildAt(0)
        val firstChildPos: Int = this.getPosition(firstChild!!)
        val direction = if (targetPosition < firstChildPos) -1 else 1
        return if (this.orientation == RecyclerView.HORIZONTAL) PointF(
            direction.toFloat(),
            0F
        ) else PointF(0F, direction.toFloat())
    }

    /**
     * Expects the Bundle built by onSaveInstanceState; any other Parcelable type fails the cast.
     */
    override fun onRestoreInstanceState(parcelable: Parcelable) {
        val bundle: Bundle = parcelable as Bundle
        this.firstItemAdapterIndex = bundle.getInt(TAG_FIRST_ITEM_ADAPTER_INDEX)
        this.firstLineStartPosition = bundle.getInt(TAG_FIRST_LINE_START_POSITION)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putInt(TAG_FIRST_ITEM_ADAPTER_INDEX, this.firstItemAdapterIndex)
        bundle.putInt(TAG_FIRST_LINE_START_POSITION, this.firstLineStartPosition)
        return bundle
    }

    override fun canScrollHorizontally(): Boolean {
        return this.orientation == 0
    }

    override fun canScrollVertically(): Boolean {
        return this.orientation == 1
    }

    override fun scrollHorizontallyBy(i: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // With nothing attached or a zero delta, no distance is consumed.
        if (getChildCount() <= 0 || i == 0) {
            return 0
        }
        // A positive delta moves toward later content and uses fillForward; a negative one uses
        // fillBackward.
        var consumed: Int = if (i > 0) {
            fillForward(i, recycler)
        } else {
            fillBackward(i, recycler)
        }
        // Lines and child views shift by the same amount so that each Line stays aligned with its
        // views.
        if (consumed != 0) {
            for (line in this.currentLines) {
                line.offset(-consumed)
            }
            offsetChildrenHorizontal(-consumed)
        }
        getChildAt(0)
        throw NullPointerException()
    }

    override fun scrollToPosition(i: Int) {
        // Out-of-range positions are ignored; for example, with 5 items only 0 to 4 are accepted.
        if (i < 0 || i > getItemCount() - 1) {
            return
        }
        this.firstItemAdapterIndex = i
        // The line start is reset to -1, and requestLayout schedules onLayoutChildren from the new
        // anchor.
        this.firstLineStartPosition = -1
        requestLayout()
    }

    /**
     * Follows the same steps as scrollHorizontallyBy, along the vertical axis.
     */
    override fun scrollVerticallyBy(i: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (getChildCount() <= 0 || i == 0) {
            return 0
        }
        var consumed: Int = if (i > 0) {
            fillForward(i, recycler)
        } else {
            fillBackward(i, recycler)
        }
        if (consumed != 0) {
            for (line in this.currentLines) {
                line.offset(-consumed)
            }
            offsetChildrenVertical(-consumed)
        }
        getChildAt(0)
        throw NullPointerException()
    }

    companion object {
        private const val TAG_FIRST_ITEM_ADAPTER_INDEX: String = "TAG_FIRST_ITEM_ADAPTER_INDEX"
        private const val TAG_FIRST_LINE_START_POSITION: String = "TAG_FIRST_LINE_START_POSITION"
    }

    /**
     * Extent of one line along the scroll axis: start and end coordinates plus a length.
     */
    private class Line {
        private var end: Int = 0
        private var length: Int = 0
        private var start: Int = 0


        fun getEnd(): Int {
            return this.end
        }

        fun getLength(): Int {
            return this.length
        }

        fun getStart(): Int {
            return this.start
        }

        /**
         * Moves both ends by i. Scrolling passes -consumed, so the lines move opposite to the
         * scroll.
         */
        fun offset(i: Int) {
            this.start += i
            this.end = i + this.end
        }

        fun setStart(i: Int) {
            this.start = i
        }
    }
}
