/*
 * Carries the stats course filters from JSON; list is null if the key is missing.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

data class ResponseCoursesListForStatsFilter(
    @SerializedName("list")
    val list: List<StatsCourseFilter>?
)
