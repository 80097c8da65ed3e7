/*
 * A Gson model for one course listing, binding each JSON key, including leacturesCount as spelled,
 * to the same-named property.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * All counts, cost, progress and sortOrder are nullable Ints. A missing key yields null rather
 * than zero, so sorting or summing must supply a default.
 */
data class Popular(
    @SerializedName("cost")
    val cost: Int?,
    @SerializedName("couId")
    val couId: Int?,
    @SerializedName("docCount")
    val docCount: Int?,
    @SerializedName("enrolled")
    val enrolled: Int?,
    @SerializedName("featureImage")
    val featureImage: String?,
    @SerializedName("featureVideo")
    val featureVideo: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("leacturesCount")
    val leacturesCount: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("progress")
    val progress: Int?,
    @SerializedName("quizCount")
    val quizCount: Int?,
    @SerializedName("sortOrder")
    val sortOrder: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("vidCount")
    val vidCount: Int?
)
