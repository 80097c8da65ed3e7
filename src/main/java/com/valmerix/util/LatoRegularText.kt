package com.valmerix.util

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.valmerix.R

/**
 * Regular Text
 */
class LatoRegularText : AppCompatTextView {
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
        var tf: Typeface? = null
        try {
            // The asset is tried first; createFromAsset throws when the file is absent, and the
            // bundled lato_regular resource is used instead.
            tf = Typeface.createFromAsset(context.assets, "fonts/lato_regular.ttf")
        } catch (e: Exception) {
            // Any exception from the asset load falls through here, so the view still gets a Lato
            // face.
            tf = ResourcesCompat.getFont(
                context, R.font.lato_regular
            )
        }
        setTypeface(tf)
    }
}
