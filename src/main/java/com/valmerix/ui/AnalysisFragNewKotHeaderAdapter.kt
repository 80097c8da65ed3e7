package com.valmerix.ui

import com.valmerix.model.CoursesListForStatsFilterData

internal class AnalysisFragNewKotHeaderAdapter(
  private val `receiver`: AnalysisFragNewKot,
) : Function2<CoursesListForStatsFilterData, Int, Unit> {
  /**
   * Forwards a course header click and its list position to the fragment.
   */
  override fun `invoke`(course: CoursesListForStatsFilterData, position: Int) {
    receiver.onCourseItemClicked(course, position)
  }
}
