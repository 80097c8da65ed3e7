/*
 * Wraps Glide so callers get a Bitmap request for a URL, bound to the given context's lifecycle.
 */
package com.android.wonderslate.appinapp.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class BitmapLoader(private val context: Context) {

    companion object {
        @JvmStatic
        fun of(activity: Activity): BitmapLoader {
            return BitmapLoader(activity)
        }
    }

    fun loadBitmap(url: String?): RequestBuilder<Bitmap> {
        // Returns the request unstarted; the caller still chooses its target.
        return Glide.with(context).asBitmap().load(url)
    }
}
