/*
 * A Gson model for a points summary. It has the same keys and types as MyUserPointsData but is
 * kept as a separate type.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * Levels and totals are nullable strings that need parsing before any numeric use.
 */
data class OtherUserPointsData(
    @SerializedName("Level")
    val Level: String?,
    @SerializedName("LevelNew")
    val LevelNew: String?,
    @SerializedName("TotalCorrectQuestion")
    val TotalCorrectQuestion: String?,
    @SerializedName("TotalUpvotes")
    val TotalUpvotes: String?,
    @SerializedName("categoriesOfInterest")
    val categoriesOfInterest: List<CategoriesOfInterest>?,
    @SerializedName("totalStudyTime")
    val totalStudyTime: String?
)
