/*
 * Gathers stateless UI helpers for Java and Kotlin callers: InputFilters for text fields, WebView
 * cookie clearing, pixel scaling, question-text cleanup, search launching, list sizing and word
 * capitalization. The filters follow the InputFilter contract: they return null to accept the
 * typed chunk, or a replacement for it. The nested Companion object only forwards to AppUtils, and
 * the package list and flavour flag are fixed values.
 */
package com.valmerix.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.ListView

import com.valmerix.activity.EditorActivity
import com.valmerix.activity.SearchResultActivity

object UiUtils {

    /**
     * Logs from this object appear under the EditorActivity class name.
     */
    private val TAG: String = EditorActivity::class.java.simpleName

    /**
     * Strips spaces from whatever is typed or pasted, so pasting "a b c" inserts "abc".
     */
    @JvmField
    var blockSpaceFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend -> filterSpaces(source, start, end, dest, dstart, dend) }
    /**
     * Rejects the whole inserted chunk if any character is not a letter or digit, so pasting
     * "ab-c" inserts nothing.
     */
    private var alphanumericFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend -> filterAlphanumeric(source, start, end, dest, dstart, dend) }

    /**
     * Rejects any chunk that contains a character of the OTHER_SYMBOL category or a surrogate.
     * UTF-16 uses surrogates to store characters outside the basic plane, such as most emoji.
     */
    @JvmField
    var symbolFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend -> filterSymbols(source, start, end, dest, dstart, dend) }


    private fun filterSpaces(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Only the inserted range from start to end is checked; returning null keeps the input
        // unchanged.
        if (source != null && source.subSequence(start, end).contains(' ')) {
            return source.subSequence(start, end).toString().replace(" ", "")
        }
        return null
    }

    private fun filterAlphanumeric(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        for (i in start until end) {
            if (!Character.isLetterOrDigit(source[i])) {
                return ""
            }
        }
        return null
    }

    @JvmStatic
    fun clearCookies(context: Context?) {
        try {
            // From API 22 the asynchronous removeAllCookies is followed by flush() to persist the
            // change. Older releases go through CookieSyncManager, which is the only path that
            // uses context. Any exception is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Log.d(TAG, "Using clearCookies code for API >=" + 22)
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
            } else {
                Log.d(TAG, "Using clearCookies code for API <" + 22)
                val cookieSyncMngr = CookieSyncManager.createInstance(context)
                cookieSyncMngr.startSync()
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookie()
                cookieManager.removeSessionCookie()
                cookieSyncMngr.stopSync()
                cookieSyncMngr.sync()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Scales the pixel value by the default device density
     *
     * @param px Pixel value to scale
     *
     * @return Scaled pixel value
     */
    @JvmStatic
    fun scaleByDefaultDensity(px: Int): Int {
        // Uses the system density rather than an activity's, and truncates: 10 px at density 2.75
        // gives 27.
        val metrics = Resources.getSystem().displayMetrics
        return (px * metrics.density).toInt()
    }

    /**
     * Get the display density relative to the default 160 dpi standard.
     */
    private fun getDisplayDensity(context: Context): Float {
        // Divides the physical horizontal dpi by 160 rather than using the density bucket, so a
        // screen reporting 320 xdpi gives 2.0.
        return context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
    }

    /**
     * Scales a dimension value to correspond to the same dimension in the given context's Display,
     * relative to the default 160 dpi standard.
     */
    @JvmStatic
    fun scaleForContext(context: Context, dimenValue: Int): Int {
        val scale = getDisplayDensity(context)
        // Rounds, unlike scaleByDefaultDensity: 10 at scale 2.0 gives 20, and at 1.33 gives 13.
        return Math.round(dimenValue.toFloat() * scale)
    }

    private fun filterSymbols(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var type: Int
        for (i in start until end) {
            type = Character.getType(source[i])
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }
        return null
    }


    @JvmStatic
    fun formatQuestion(str : String) : String{
        var formatted = ""
        if (!TextUtils.isEmpty(str)) {
            // The ")" and ":" patterns run before the plain double-newline collapse, because that
            // collapse would otherwise remove the pairs they look for. In the replacement, "\\)"
            // yields a plain ")". So "1) \n\nAnswer" becomes "1)", a non-breaking space and
            // "Answer", which keeps the label on the same line as its text. Empty input returns an
            // empty string.
            formatted = str.replace("\\)\\s\n\n".toRegex(), "\\)\u00A0")
            formatted = formatted.replace("\\)\n\n".toRegex(), "\\)\u00A0")
            formatted = formatted.replace(":\\s\n\n".toRegex(), ":\u00A0")
            formatted = formatted.replace(":\n\n".toRegex(), ":\u00A0")
            formatted = formatted.replace("\n\n".toRegex(), "\n")
            formatted = PayuHashGenerator.trimString(formatted, 0, formatted.length)
        }
        return formatted
    }
    @JvmStatic
    fun getSupportedPackages(): ArrayList<String> {
        // Builds a new mutable list on each call, so callers may change it without affecting later
        // calls.
        return ArrayList<String>().apply {
            add("com.valmerix.bankpo")
            add("com.valmerix.bcom")
            add("com.valmerix.cacpt")
            add("com.valmerix.cat")
            add("com.valmerix.class1")
            add("com.valmerix.class2")
            add("com.valmerix.class3")
            add("com.valmerix.class4")
            add("com.valmerix.class5")
            add("com.valmerix.class6")
            add("com.valmerix.class7")
            add("com.valmerix.class8")
            add("com.valmerix.class9")
            add("com.valmerix.class10")
            add("com.valmerix.clat")
            add("com.valmerix.com.valmerix.crackupscbook")
            add("com.valmerix.commerce")
            add("com.valmerix.ctet")
            add("com.valmerix.defence")
            add("com.valmerix.engineering")
            add("com.valmerix.fullcircle")
            add("com.valmerix.gate")
            add("com.valmerix.gatecse")
            add("com.valmerix.gateelec")
            add("com.valmerix.gatemech")
            add("com.valmerix.gmat")
            add("com.valmerix.groupd")
            add("com.valmerix.gst")
            add("com.valmerix.humanities")
            add("com.valmerix.iit")
            add("com.valmerix.iitjam")
            add("com.valmerix.iitjammaths")
            add("com.valmerix.iitjamphysics")
            add("com.valmerix.neet")
            add("com.valmerix.ntpc")
            add("com.valmerix.physics")
            add("com.valmerix.rrbje")
            add("com.valmerix.rpsc")
            add("com.valmerix.selfhelp")
            add("com.valmerix.sscje")
            add("com.valmerix.ssccgl")
            add("com.valmerix.startup")
            add("com.valmerix.topshot")
            add("com.valmerix.upsc")
            add("com.valmerix.uppsc")
            add("com.valmerix.cuet")
            add("com.valmerix.police")
            add("com.valmerix.bpsc")
            add("com.valmerix.ugcnet")
            add("com.valmerix.ielts")
            add("com.valmerix.gre")
        }
    }
    /**
     * Compares fixed string literals, so the value is the same on every run. With these literals
     * both comparisons fail and it is false.
     */
    @JvmStatic
    val isGateElecApp: Boolean
        get() = "com.valmerix.gateelec".equals("com.valmerix", ignoreCase = true) ||
                "com.valmerix.gateelec".equals("com.valmerix.innovate", ignoreCase = true)

    /** Flavour switch of the invite-code and messages entries; off unless this is that app. */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = isGateElecApp

    /** The reply screen reaches these shared helpers as UiUtils.Companion; they are AppUtils'. */
    object Companion {
        @JvmStatic
        fun getNextQuote(context: Context?): String = AppUtils.getNextQuote(context)

        @JvmStatic
        fun hideKeyboard(context: Context?, view: View?) = AppUtils.hideKeyboard(context, view)

        @JvmStatic
        fun isNumeric(text: String?): Boolean = AppUtils.isNumeric(text)

        @JvmStatic
        fun routeUri(uri: android.net.Uri?, context: Context?, source: String?) = AppUtils.routeUri(uri, context, source)

        @JvmStatic
        fun setStatusBarStyle(activity: android.app.Activity?) = AppUtils.setStatusBarStyle(activity)

        @JvmStatic
        fun showDiscussionInfoDialog(activity: android.app.Activity?) = AppUtils.showDiscussionInfoDialog(activity)

        @JvmStatic
        fun showReportDialog(activity: android.app.Activity?, isQuestion: Boolean, forumId: String?) =
            AppUtils.showReportDialog(activity, isQuestion, forumId)

        @JvmStatic
        fun showReportDialog2(activity: android.app.Activity?, isQuestion: Boolean, forumId: String?) =
            AppUtils.showReportDialog2(activity, isQuestion, forumId)

        @JvmStatic
        fun toSpanned(text: String?): Spanned = AppUtils.toSpanned(text)

        @JvmStatic
        fun truncateWithDots(name: String?, context: Context?): String = AppUtils.truncateWithDots(name, context)

        @JvmStatic
        fun upvoteForumPost(activity: android.app.Activity?, forumId: String?) = AppUtils.upvoteForumPost(activity, forumId)
    }

    @JvmStatic
    fun openSearchResult(mContext: Context, query: String?) {
        // A null or empty query does nothing. When called from SearchResultActivity itself, that
        // screen is finished after the new one starts, so the new search replaces it.
        if (query != null && query.isNotEmpty() != false) {
            val bundle = Bundle()
            bundle.putString("query", query)
            val intent = Intent(mContext, SearchResultActivity::class.java)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
            if (mContext is SearchResultActivity) {
                mContext.finish()
            }
        }
    }

    @JvmStatic
    fun setListViewHeightToContent(listView: ListView) {
        // Without an adapter the list is left unchanged.
        val listAdapter = listView.adapter ?: return
        var totalHeight = 0
        // Each row is inflated fresh and measured with no width or height limit, so rows are sized
        // at their natural width, and only visible rows add height. Example: three 40 px rows with
        // a 2 px divider give 40*3 + 2*2 = 124.
        for (i in 0 until listAdapter.count) {
            val listItem = listAdapter.getView(i, null, listView)
            listItem.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            if (listItem.visibility == View.VISIBLE)
                totalHeight += listItem.measuredHeight
        }
        val params = listView.layoutParams
        params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
        listView.layoutParams = params
    }

    @JvmStatic
    fun capitalizeWords(string: String?): String {
        // Only a space starts a new word. The character after a space is upper-cased and every
        // other character lower-cased, so "hELLO wORLD-x" becomes "Hello World-x". Null or empty
        // input gives an empty string.
        if (string != null && string.isNotEmpty()) {
            var properString = Character.toUpperCase(string[0]).toString()
            for (i in 1 until string.length) {
                properString = when {
                    string[i - 1] == ' ' -> properString + Character.toUpperCase(string[i])
                    else -> properString + Character.toLowerCase(string[i])
                }
            }
            return properString
        }

        return ""
    }
}
