/*
 * A clickable span that swaps a TextView between its full text and a truncated form. The
 * untruncated text must already be stored in the view's tag, because both branches rebuild the
 * text from tag.toString().
 */
package com.valmerix.util

import android.view.View
import android.widget.TextView

class TruncateClickListener(
    private val isExpanded: Boolean,
    private val textView: TextView,
    private val linkEnabled: Boolean,
    private val collapsedLines: Int
) : BoldLinkSpan(false) {
    // Restores the full text from the tag, then re-applies the expanded or collapsed form
    override fun onClick(widget: View) {
        // When isExpanded is true, it calls setExpandableText with -1 and an empty suffix.
        // Otherwise it passes collapsedLines with the "...more" suffix and true.
        if (isExpanded) {
            textView.layoutParams = textView.layoutParams
            textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
            textView.invalidate()
            AppUtils.setExpandableText(textView, -1, "", false, linkEnabled)
        } else {
            textView.layoutParams = textView.layoutParams
            textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
            textView.invalidate()
            AppUtils.setExpandableText(textView, collapsedLines, "...more", true, linkEnabled)
        }
    }

}
