package com.valmerix.utilsk

import android.content.Context

object FlashCardUtils {

    /** Opens the flash cards of that content in its course. */
    @JvmStatic
    fun openFlashCard(context: Context?, contentId: String?, courseId: String?) {
        startFlashCard(context, contentId, courseId)
    }
}
