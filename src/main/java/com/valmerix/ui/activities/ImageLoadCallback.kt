/*
 * Picasso load callback: success does nothing, errors print their stack trace.
 */
package com.valmerix.ui.activities

import com.squareup.picasso.Callback

class ImageLoadCallback : Callback {
    override fun onSuccess() {}

    override fun onError(e: java.lang.Exception) {
        e.printStackTrace()
    }
}
