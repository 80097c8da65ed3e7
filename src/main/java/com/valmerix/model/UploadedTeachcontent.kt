/*
 * Describes one uploaded content item from JSON via Gson, with ids, links, rating and
 * page-or-duration text kept as strings and type as an Int.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * auName and auUId are typed Any, so Gson fills them with whatever JSON value appears, such as a
 * string, Double or map.
 */
data class UploadedTeachcontent(
    @SerializedName("auName")
    val auName: Any,
    @SerializedName("auUId")
    val auUId: Any,
    @SerializedName("conId")
    val conId: String,
    @SerializedName("conType")
    val conType: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("guid")
    val guid: String,
    @SerializedName("iconlink")
    val iconlink: String,
    @SerializedName("link")
    val link: String,
    @SerializedName("pagesAndDuration")
    val pagesAndDuration: String,
    @SerializedName("rating")
    val rating: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("uploadedBy")
    val uploadedBy: String,
    @SerializedName("uploaderName")
    val uploaderName: String
)
