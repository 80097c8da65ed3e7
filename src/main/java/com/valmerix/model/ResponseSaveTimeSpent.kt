/*
 * Holds the reply to saving time spent; each field is null when the JSON omits it.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

data class ResponseSaveTimeSpent(
    @SerializedName("headerText")
    val headerText: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
