/*
 * Collapses teacher courses to a preview: after 200 ms, closes the loading dialog, restores the
 * view-more label with a down arrow and caps the adapter count.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showTeacherCoursesPreview() {
    delay(200)
    LoadingDialog.dismiss()
    binding.tvViewMoreTeacherCourses.text = getString(R.string.view_more)
    binding.tvViewMoreTeacherCourses.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_down,
        0
    )
    // Five is fixed, independent of teacherCourses.size.
    teacherCoursesAdapter?.setCount(5)
    teacherCoursesAdapter?.notifyDataSetChanged()
}
