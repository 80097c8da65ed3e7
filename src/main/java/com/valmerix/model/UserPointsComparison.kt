/*
 * Gson model pairing the logged-in user's id, name and points data with another user's, so the two
 * can be compared side by side.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

data class UserPointsComparison(
    @SerializedName("LoginUserId")
    var loginUserId: String?,
    @SerializedName("MyName")
    var myName: String?,
    @SerializedName("MyUserPointsData")
    var myUserPointsData: MyUserPointsData?,
    @SerializedName("OtherUserId")
    var otherUserId: String?,
    @SerializedName("OtherUserPointsData")
    var otherUserPointsData: OtherUserPointsData?,
    @SerializedName("OtherUsersName")
    var otherUsersName: String?
) {
    /**
     * The labels follow the JSON keys, and the class is shown as CommonCountNew.
     */
    override fun toString(): String {
        return "CommonCountNew(LoginUserId=$loginUserId, MyName=$myName, MyUserPointsData=$myUserPointsData, OtherUserId=$otherUserId, OtherUserPointsData=$otherUserPointsData, OtherUsersName=$otherUsersName)"
    }
}
