/*
 * Once the text view has been laid out, it cuts the text and appends a read-more label, then
 * rebuilds the text as a spannable through CommonUtil and turns on link clicks with
 * LinkMovementMethod. The line limit picks the case: 0 keeps only the first line, and a positive
 * value keeps that many lines once the text reaches them. A negative value keeps all the text and
 * only appends the label.
 */
package com.valmerix.util

import android.text.method.LinkMovementMethod
import android.view.ViewTreeObserver
import android.widget.TextView

class LinkTruncationLayoutListener(
    private val textView: TextView,
    private val maximumNumberOfLinesAllowed: Int,
    private val readMoreText: String,
    private val readMoreTextColor: Boolean,
    private val bold: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first so it runs once; setting the text below triggers
        // another layout pass that would otherwise call it again.
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (maximumNumberOfLinesAllowed == 0) {
            val lineEndIndex = textView.layout.getLineEnd(0)
            // Room is made for the label by dropping readMoreText.length - 1 characters from the
            // end of the line, and coerceAtLeast keeps the end index from going negative. Example:
            // line end 40 and label length 9 give subSequence(0, 32).
            val text = textView.text.subSequence(0, (lineEndIndex - readMoreText.length + 1).coerceAtLeast(0))
                .toString() + " " + readMoreText
            textView.text = text
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.setText(
                CommonUtil.buildSpannableText(
                    CommonUtil.getSpannedText(textView.text.toString()),
                    textView, readMoreText, readMoreTextColor, maximumNumberOfLinesAllowed, bold
                ), TextView.BufferType.SPANNABLE
            )
        } else if (maximumNumberOfLinesAllowed > 0 && textView.lineCount >= maximumNumberOfLinesAllowed) {
            // getLineEnd takes a zero-based line index, hence the limit minus one.
            val lineEndIndex = textView.layout.getLineEnd(maximumNumberOfLinesAllowed - 1)
            val text = textView.text.subSequence(0, lineEndIndex - readMoreText.length + 1)
                .toString() + " " + readMoreText
            textView.text = text
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.setText(
                CommonUtil.buildSpannableText(
                    CommonUtil.getSpannedText(textView.text.toString()),
                    textView, readMoreText, readMoreTextColor, maximumNumberOfLinesAllowed, bold
                ), TextView.BufferType.SPANNABLE
            )
        } else if (maximumNumberOfLinesAllowed < 0) {
            val lineEndIndex = textView.layout.getLineEnd(textView.layout.lineCount - 1)
            val text = textView.text.subSequence(0, lineEndIndex)
                .toString() + " " + readMoreText
            textView.text = text
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.setText(
                CommonUtil.buildSpannableText(
                    CommonUtil.getSpannedText(textView.text.toString()),
                    textView, readMoreText, readMoreTextColor, maximumNumberOfLinesAllowed, bold
                ), TextView.BufferType.SPANNABLE
            )
        }
    }
}
