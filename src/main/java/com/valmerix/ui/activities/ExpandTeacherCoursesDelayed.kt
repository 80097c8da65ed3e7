/*
 * After a 200 ms pause, hides the loading dialog and trims the teacher courses to a preview with a
 * view-more toggle.
 */
package com.valmerix.ui.activities

import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

suspend fun NewCompProfileActivity.expandTeacherCoursesDelayed() {
    delay(200)

    LoadingDialog.dismiss()

    // With five courses only the first three show; with two, both show; a null list is passed on
    // as null.
    teacherUploadedContentAdapter.submitList(teacherCourses?.take(3))
    binding.tvViewMoreTeacherCourses.apply {
        text = getString(com.valmerix.R.string.view_more)
        setCompoundDrawablesWithIntrinsicBounds(0, 0, com.valmerix.R.drawable.ic_arrow_down, 0)
    }
}
