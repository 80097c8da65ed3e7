/*
 * Gson model for one course in the stats filter. Only couId is var, so it alone can be reassigned
 * after parsing.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

data class StatsCourseFilter(
    @SerializedName("couIcon")
    val couIcon: String?,
    @SerializedName("couId")
    var couId: Int?,
    @SerializedName("title")
    val title: String?
) {
    override fun toString(): String {
        return "CoursesListForStatsFilterData(couIcon=$couIcon, couId=$couId, title=$title)"
    }
}
