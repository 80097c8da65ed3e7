/*
 * Forwards a course click and its position to the fragment, ignoring clicks that carry a null
 * course.
 */
package com.valmerix.ui

import com.valmerix.model.StatsCourseFilter

internal class AnalysisFragNewKotHeaderAdapter(
  private val `receiver`: AnalysisFragNewKot,
) : Function2<StatsCourseFilter?, Int, Unit> {
  override fun `invoke`(course: StatsCourseFilter?, position: Int) {
    course?.let { receiver.onCourseItemClicked(it, position) }
  }
}
