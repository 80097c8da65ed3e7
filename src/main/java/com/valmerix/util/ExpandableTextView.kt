/*
 * Shows text cut to three lines with a clickable "Read More.." label, or the full text with a
 * "Read Less" label, switching on each tap. The first truncate call saves the full text in the
 * view's tag. truncate then waits for the next global layout, counts lines and rewrites the
 * displayed text. The label's ClickableSpan restores the full text from the tag, flips expanded
 * and maxLines, and calls truncate again. An application context held in the companion object
 * supplies the font assets and the label color.
 */
package com.valmerix.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.valmerix.R

class ExpandableTextView : AppCompatTextView {
    /**
     * 3 while collapsed. It is set to -1 when the label expands the text, so any line count
     * exceeds it and the full text plus "Read Less" is shown.
     */
    private var maxLines: Int = 3
    /**
     * True while the text is shown collapsed with "Read More..". The click handler flips it after
     * choosing the next maxLines.
     */
    private var expanded: Boolean = true
    private val expandableTextView: TextView = this

    constructor(context: Context?) : super(context!!) {
        // Stored before truncate so that truncate's font lookup has a context. Each new instance
        // overwrites the shared value.
        EXPANDABLE_TEXT_VIEW_CONTEXT = context.applicationContext
        truncate()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        EXPANDABLE_TEXT_VIEW_CONTEXT = context.applicationContext
        truncate()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        EXPANDABLE_TEXT_VIEW_CONTEXT = context.applicationContext
        truncate()
    }

    /**
     * Copies the currently shown text and adds a ClickableSpan from the first occurrence of string
     * to the end of the text. If string is absent, the copy carries no span.
     */
    private fun makeClickable(string: String): SpannableStringBuilder {
        val originalText: String = expandableTextView.text.toString()
        val plainTextSpannable: SpannableStringBuilder = SpannableStringBuilder(originalText)
        if (originalText.contains(string)) {
            plainTextSpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        expandableTextView.layoutParams =
                            expandableTextView.layoutParams
                        // Restores the full text saved in tag, so the next truncate measures the
                        // whole text rather than the already shortened one.
                        expandableTextView.setText(
                            expandableTextView.tag.toString(),
                            BufferType.SPANNABLE
                        )
                        expandableTextView.invalidate()
                        // From collapsed, expand with no line limit; from expanded, collapse back
                        // to 3 lines.
                        maxLines = if ((expanded)) -1 else 3
                        expanded = !expanded
                        truncate()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.setUnderlineText(false)
                        // Styles the label with no underline, the app's black color and the bold
                        // asset font.
                        ds.color = EXPANDABLE_TEXT_VIEW_CONTEXT!!.getResources()
                            .getColor(R.color.pure_black)
                        ds.setTypeface(
                            Typeface.createFromAsset(
                                EXPANDABLE_TEXT_VIEW_CONTEXT!!.getAssets(),
                                "lato_bold.ttf"
                            )
                        )
                    }
                },
                originalText.indexOf(string),
                originalText.length,
                0
            )
        }
        return plainTextSpannable
    }

    /**
     * Does nothing on empty text. Otherwise it saves the full text in tag on first use, applies
     * the regular asset font and registers a one-shot layout listener. That listener replaces the
     * displayed text with a cut or full version followed by the toggle label.
     */
    fun truncate() {
        if (expandableTextView.text.toString().length == 0) {
            return
        }
        if (expandableTextView.tag == null) {
            expandableTextView.tag = expandableTextView.text
        }
        //take care of custom font
        expandableTextView.setTypeface(
            Typeface.createFromAsset(
                EXPANDABLE_TEXT_VIEW_CONTEXT!!.getAssets(),
                "lato_regular.ttf"
            )
        )
        expandableTextView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so the rewrite runs once per truncate call; the text changes
                    // below would otherwise start another layout pass that runs it again.
                    expandableTextView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    // Without a layout there is no line data, so the text is left as it is.
                    if (expandableTextView.layout == null) {
                        return
                    }

                    val lineCount: Int = expandableTextView.layout.lineCount
                    val toggleLabel: String = (if ((expanded)) "Read More.." else "Read Less")
                    val finalText: String
                    // The text already fits, so it is kept up to the end of its last line with no
                    // label.
                    if (lineCount <= maxLines) {
                        // nothing to do text does not exceed maxLines
                        val lineEndIndex: Int = expandableTextView.layout
                            .getLineEnd(expandableTextView.layout.lineCount - 1)
                        finalText = expandableTextView.text.subSequence(
                            0,
                            lineEndIndex
                        )
                            .toString()
                    } else if ((expanded && maxLines > 0
                                && expandableTextView.lineCount >= maxLines)
                    ) {
                        val lineEndIndex: Int = expandableTextView.layout
                            .getLineEnd(maxLines - 1)

                        //first need to chop chars to make space for elipsize text

                        finalText = (expandableTextView.text.subSequence(
                            0,
                            (lineEndIndex - toggleLabel
                                .length + 1).coerceAtLeast(0)
                        )
                            .toString() + " " + toggleLabel)
                    } else {
                        // Reached in the expanded state, when maxLines is -1: the full text
                        // followed by a space and "Read Less".
                        val lineEndIndex: Int = expandableTextView.layout
                            .getLineEnd(expandableTextView.layout.lineCount - 1)

                        finalText = (expandableTextView.text.subSequence(
                            0,
                            lineEndIndex
                        ).toString() + " " + toggleLabel)
                    }

                    expandableTextView.text = finalText
                    expandableTextView.movementMethod = LinkMovementMethod.getInstance()
                    // Only cut or expanded text gets a clickable label; text that fits shows none.
                    if (lineCount > maxLines) {
                        expandableTextView.setText(
                            makeClickable(toggleLabel),
                            BufferType.SPANNABLE
                        )
                    }
                    expandableTextView.setSelected(true)
                }
            })
    }

    companion object {
        /**
         * Shared by every instance and set by the most recent constructor call.
         */
        private var EXPANDABLE_TEXT_VIEW_CONTEXT: Context? = null
    }
}
