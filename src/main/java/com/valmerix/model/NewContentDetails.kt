/*
 * A Gson model for one content item's payload, with each JSON key bound by @SerializedName to the
 * property of the same name. Nested lists reuse Question, FlashCardSlide and
 * ContentPageResponse.VideopartsTopicsList, so their parsing follows those types. Every property
 * is declared non-null. Gson fills fields by reflection and does not check Kotlin nullability,
 * though, so a key missing from the response can still leave a field null at runtime.
 */
package com.valmerix.model

import com.valmerix.datamodels.ContentPageResponse
import com.valmerix.datamodels.Question
import com.google.gson.annotations.SerializedName

/**
 * The types are mixed. Most identifiers, counts and ratings are strings. currentbundleId, start,
 * end and disableWebView are Ints, and the is-prefixed flags and permission are Booleans. A change
 * to any type must match the server's JSON, or Gson will fail or coerce when parsing. Being a data
 * class, equals and copy cover all fields, including the three lists.
 */
data class NewContentDetails(
    @SerializedName("avgRating")
    val avgRating: String,
    @SerializedName("conId")
    val conId: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("contentQuestions")
    val contentQuestions: List<Question>,
    @SerializedName("couId")
    val couId: String,
    @SerializedName("currentbundleId")
    val currentbundleId: Int,
    @SerializedName("date")
    val date: String,
    @SerializedName("designation")
    val designation: String,
    @SerializedName("disableWebView")
    val disableWebView: Int,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("end")
    val end: Int,
    @SerializedName("errorButtonText")
    val errorButtonText: String,
    @SerializedName("errorMessage")
    val errorMessage: String,
    @SerializedName("flashCardSlidesRecordList")
    val flashCardSlidesRecordList: List<FlashCardSlide>,
    @SerializedName("guid")
    val guid: String,
    @SerializedName("iconLink")
    val iconLink: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("institution")
    val institution: String,
    @SerializedName("isAppUpdate")
    val isAppUpdate: Boolean,
    @SerializedName("isFollow")
    val isFollow: Boolean,
    @SerializedName("isInfinity")
    val isInfinity: Boolean,
    @SerializedName("isPurchaseable")
    val isPurchaseable: Boolean,
    @SerializedName("isVimeo")
    val isVimeo: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("permission")
    val permission: Boolean,
    @SerializedName("price")
    val price: String,
    @SerializedName("rated")
    val rated: String,
    @SerializedName("ratingsCount")
    val ratingsCount: String,
    @SerializedName("showoldplayer")
    val showoldplayer: Boolean,
    @SerializedName("start")
    val start: Int,
    @SerializedName("subCouId")
    val subCouId: String,
    @SerializedName("subCouName")
    val subCouName: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("updateAppLink")
    val updateAppLink: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("videopartsTopicsList")
    val videopartsTopicsList: List<ContentPageResponse.VideopartsTopicsList>,
    @SerializedName("views")
    val views: String,
    @SerializedName("vimeoIframeLink")
    val vimeoIframeLink: String,
    @SerializedName("webUrl")
    val webUrl: String,
    @SerializedName("youtubePlayerLink")
    val youtubePlayerLink: String
)
