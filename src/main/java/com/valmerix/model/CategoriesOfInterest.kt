/*
 * Gson model for one category of interest. All three fields are nullable, so absent keys parse as
 * null.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

data class CategoriesOfInterest(
    @SerializedName("count")
    var count: Int?,
    @SerializedName("id")
    var id: Int?,
    @SerializedName("name")
    var name: String?
) {
    override fun toString(): String {
        return "CategoriesOfInterest(count=$count, id=$id, name=$name)"
    }
}
