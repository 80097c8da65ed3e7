/*
 * A Gson model that maps a points summary from JSON, with each key bound to the property of the
 * same name.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * Counts and levels are nullable strings, so callers must parse them and handle null or absent
 * keys.
 */
data class MyUserPointsData(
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
