/*
 * Makes a span clickable by passing the clicked view and the wrapped URLSpan's URL to a callback,
 * so the caller decides what the click does.
 */
package com.valmerix.util

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.valmerix.callback.ViewStringCallback

/**
 * Custom ClickableSpan
 */
class CallbackUrlSpan(
    private val viewStringCallback: ViewStringCallback,
    private val urlSpan: URLSpan
) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        viewStringCallback.onAction(widget, urlSpan.url)
    }
}
