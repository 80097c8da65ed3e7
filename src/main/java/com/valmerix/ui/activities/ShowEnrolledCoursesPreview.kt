/*
 * Collapses enrolled courses to a preview: after 200 ms, closes the loading dialog and restores
 * the view-more label with a down arrow.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showEnrolledCoursesPreview() {
    delay(200)
    LoadingDialog.dismiss()
    binding.tvViewMoreEnrolledCourses.text = getString(R.string.view_more)
    binding.tvViewMoreEnrolledCourses.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_down,
        0
    )
    // The count is fixed at five however many courses exist.
    enrolledCoursesAdapter?.setCount(5)
    enrolledCoursesAdapter?.notifyDataSetChanged()
}
