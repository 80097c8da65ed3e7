/*
 * Gson model for one course entry. Every field is nullable, so a key absent from the JSON leaves
 * null instead of failing.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * The key stays spelled leacturesCount to match the JSON, and renaming it to the property name
 * would leave lecturesCount null.
 */
data class AllCourse(
    @SerializedName("cost")
    var cost: Int?,
    @SerializedName("couId")
    var couId: Int?,
    @SerializedName("docCount")
    var docCount: Int?,
    @SerializedName("enrolled")
    var enrolled: Int?,
    @SerializedName("featureImage")
    var featureImage: String?,
    @SerializedName("featureVideo")
    var featureVideo: String?,
    @SerializedName("image")
    var image: String?,
    @SerializedName("leacturesCount")
    var lecturesCount: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("progress")
    var progress: Int?,
    @SerializedName("quizCount")
    var quizCount: Int?,
    @SerializedName("sortOrder")
    var sortOrder: Int?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("vidCount")
    var vidCount: Int?
) {
    /**
     * The label uses the JSON key leacturesCount, not the property name.
     */
    override fun toString(): String {
        return "AllCourse(cost=$cost, couId=$couId, docCount=$docCount, enrolled=$enrolled, featureImage=$featureImage, featureVideo=$featureVideo, image=$image, leacturesCount=$lecturesCount, name=$name, progress=$progress, quizCount=$quizCount, sortOrder=$sortOrder, title=$title, vidCount=$vidCount)"
    }
}
