package com.valmerix.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import com.valmerix.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class HtmlImageGetter(private val context: Context) : Html.ImageGetter {

    /**
     * Loads the image with Picasso; the returned drawable shows it once loaded.
     */
    override fun getDrawable(source: String): Drawable? {
        // Html needs a drawable at once; this one is empty, with 0x0 bounds, until Picasso
        // delivers the bitmap.
        val drawable = PicassoDrawableTarget()
        Picasso
            .get()
            .load(source)
            .placeholder(R.mipmap.no_image_icon)
            .error(R.mipmap.no_image_icon)
            .into(drawable)
        // Picasso holds targets weakly; returning the target keeps it referenced by the caller.
        return drawable
    }

    /**
     * A Picasso target that loads the bitmap into a Drawable so Android can
     * use it as the Drawable for a TextView.
     */
    private inner class PicassoDrawableTarget : BitmapDrawable(), Target {
        /**
         * Stays null on failure or before loading, so draw paints nothing; errorDrawable is
         * ignored.
         */
        private var drawable: Drawable? = null
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            setDrawable(BitmapDrawable(context.resources, bitmap))
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable) {}
        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable) {}

        fun setDrawable(drawable: Drawable) {
            this.drawable = drawable

            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            drawable.setBounds(0, 0, width, height)
            // Both bounds match the intrinsic size, e.g. a 200x100 drawable gives (0, 0, 200,
            // 100).
            setBounds(0, 0, width, height)
        }

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }

}
