/*
 * A Gson model for one result entry, mapping each JSON key to the same-named property.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * score and maxScore are nullable Floats, so a ratio needs both values non-null and maxScore
 * non-zero.
 */
data class OtherUsersTopResultsItem(
    @SerializedName("date")
    val date: String?,
    @SerializedName("guid")
    val guid: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("maxScore")
    val maxScore: Float?,
    @SerializedName("score")
    val score: Float?,
    @SerializedName("title")
    val title: String?
)
