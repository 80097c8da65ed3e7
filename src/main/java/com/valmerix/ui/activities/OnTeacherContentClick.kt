/*
 * Passes the clicked teacher content and its list position on to the activity's
 * onTeacherContentClick.
 */
package com.valmerix.ui.activities

import com.valmerix.model.UploadedTeachcontent

fun NewCompProfileActivity.onTeacherContentClick(
    content: UploadedTeachcontent,
    position: Int
) {
    onTeacherContentClick(content, position)
}
