package com.valmerix.util

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Regular Button
 */
class LatoRegularButton : AppCompatButton {
    /**
     * Every constructor applies the font, so the Lato face also holds when the button is inflated
     * from XML.
     */
    constructor(context: Context) : super(context) {
        applyFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyFont(context)
    }

    /**
     * @param context The context used to load the font.
     * This function is used to apply font (type of face) to the UI element
     */
    private fun applyFont(context: Context) {
        // Unlike the text views, this has no fallback: if the asset is absent, createFromAsset
        // throws out of the constructor.
        val tf: Typeface = Typeface.createFromAsset(context.assets, "fonts/lato_regular.ttf")
        setTypeface(tf)
    }
}
