/*
 * A Gson model holding another user's profile summary, with each JSON key matched to the property
 * of the same name.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable. chatAllowed is the only var, so it can be changed in place after
 * parsing.
 */
data class OtherUserInfoNew(
    @SerializedName("about")
    val about: String?,
    @SerializedName("chatAllowed")
    var chatAllowed: Boolean?,
    @SerializedName("followers")
    val followers: Int?,
    @SerializedName("following")
    val following: Int?,
    @SerializedName("isFollowing")
    val isFollowing: Boolean?,
    @SerializedName("isSubscribed")
    val isSubscribed: Boolean?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("sImage")
    val sImage: String?,
    @SerializedName("coursesCreated")
    val coursesCreated: Int?
)
