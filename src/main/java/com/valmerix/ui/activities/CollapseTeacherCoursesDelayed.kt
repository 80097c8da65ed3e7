/*
 * After a 200 ms pause, hides the loading dialog, shows every teacher course and switches the
 * toggle to its view-less label with an up arrow.
 */
package com.valmerix.ui.activities

import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

suspend fun NewCompProfileActivity.collapseTeacherCoursesDelayed() {
    // If the coroutine is cancelled during this wait, none of the steps below run.
    delay(200)

    LoadingDialog.dismiss()

    teacherUploadedContentAdapter.submitList(teacherCourses)
    binding.tvViewMoreTeacherCourses.apply {
        text = getString(com.valmerix.R.string.view_less2)
        setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            com.valmerix.R.drawable.ic_arrow_up_blue,
            0
        )
    }
}
