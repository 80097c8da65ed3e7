/*
 * Button that sets its typeface to the bold asset font from every constructor, so XML-inflated and
 * code-created instances look the same.
 */
package com.valmerix.util

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class LatoBoldButton : AppCompatButton {
    constructor(context: Context) : super(context) {
        applyFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,defStyleAttr)  {
        applyFont(context)
    }

    private fun applyFont(context: Context){
        // A missing asset file makes createFromAsset throw from the constructor.
        val tf: Typeface = Typeface.createFromAsset(context.assets, "fonts/lato_bold.ttf")
        setTypeface(tf)
    }
}
