/*
 * Holds top-level helpers, visible to Java as NotificationAndFlashCardUtils. They check whether
 * notifications are effectively on and open FlashCardActivityNew for a course and content id.
 */
@file:JvmName("NotificationAndFlashCardUtils")

package com.valmerix.utilsk

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.valmerix.ui.FlashCardActivityNew

/**
 * Returns false when notificationManager.areNotificationsEnabled() is false. From Android O on, any one channel with
 * importance NONE also makes the result false, even if other channels are enabled.
 */
fun areNotificationsEnabled(notificationManager : NotificationManagerCompat): Boolean {
    if (!notificationManager.areNotificationsEnabled()) {
        return false
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (channel in notificationManager.notificationChannels) {
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
        }
    }
    return true
}

/**
 * String templates turn a null id into the text "null" in the extra, and content_TYPE is always
 * empty.
 */
fun Activity.startFlashCardForActivity(contentId: String?, courseId: String?) {
    val activityIntent = Intent(this, FlashCardActivityNew::class.java)
    activityIntent.putExtra("courseId", "$courseId")
    activityIntent.putExtra("content_ID", "$contentId")
    activityIntent.putExtra("content_TYPE", "")
    startActivity(activityIntent)
}

/**
 * Unlike the extension above, this stores null ids as null extras, and a null context starts
 * nothing.
 */
fun startFlashCard(context: Context?, contentId: String?, courseId: String?) {
    if (context == null) return
    val activityIntent = Intent(context, FlashCardActivityNew::class.java)
    activityIntent.putExtra("courseId", courseId)
    activityIntent.putExtra("content_ID", contentId)
    activityIntent.putExtra("content_TYPE", "")
    context?.startActivity(activityIntent)
}
