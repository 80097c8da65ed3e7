/*
 * Styles clickable text as a bold, fixed dark-blue link with per-instance underlining; subclasses
 * still supply onClick.
 */
package com.valmerix.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class BoldLinkSpan (private var underlined: Boolean) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = this.underlined
        ds.color = Color.parseColor("#113251")
        ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
    }
}
