/*
 * Expands enrolled courses: after 200 ms, closes the loading dialog, shows the collapse label with
 * an up arrow and raises the adapter count to every course.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showAllEnrolledCourses() {
    delay(200)
    LoadingDialog.dismiss()
    binding.tvViewMoreEnrolledCourses.text = getString(R.string.view_less2)
    binding.tvViewMoreEnrolledCourses.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_up_blue,
        0
    )
    // If enrolledCourses is null, the adapter keeps its previous count but is still refreshed.
    enrolledCourses?.let { enrolledCoursesAdapter?.setCount(it.size) }
    enrolledCoursesAdapter?.notifyDataSetChanged()
}
