/*
 * Expands teacher courses: after 200 ms, closes the loading dialog, sets the collapse label with
 * an up arrow, then sets the adapter count to all teacher courses.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showAllTeacherCourses() {
    delay(200)
    LoadingDialog.dismiss()
    binding.tvViewMoreTeacherCourses.text = getString(R.string.view_less2)
    binding.tvViewMoreTeacherCourses.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_up_blue,
        0
    )
    teacherCoursesAdapter?.setCount(teacherCourses.size)
    teacherCoursesAdapter?.notifyDataSetChanged()
}
