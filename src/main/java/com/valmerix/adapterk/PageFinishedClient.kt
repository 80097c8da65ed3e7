/*
 * WebViewClient whose page-finished callback only defers to the base class, adding nothing.
 */
package com.valmerix.adapterk

import android.webkit.WebView
import android.webkit.WebViewClient

class PageFinishedClient internal constructor() : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
    }

}
