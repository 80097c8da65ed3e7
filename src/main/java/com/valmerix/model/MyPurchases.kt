/*
 * Gson model for the purchases response: a nullable list plus invite fields that Gson still leaves
 * null if their keys are missing.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

data class MyPurchases(
    @SerializedName("PurchasesDataList")
    var purchasesDataList: List<PurchasesData>?,
    @SerializedName("inviteCode")
    var inviteCode: String,
    @SerializedName("inviteCodeLink")
    var inviteCodeLink: String
) {
    override fun toString(): String {
        return "MyPurchaseNew(PurchasesDataList=$purchasesDataList, inviteCode=$inviteCode, inviteCodeLink=$inviteCodeLink)"
    }
}
