/*
 * Gson model for one analysis entry. Gson does not enforce Kotlin's non-null types, so a missing
 * key still leaves null here.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

data class AnalysisItem(
    @SerializedName("AnalysisType")
    var analysisType: String,
    @SerializedName("Name")
    var name: String,
    @SerializedName("Value")
    var value: String,
    @SerializedName("show")
    var show: Boolean
) {
    override fun toString(): String {
        return "AnalysisKItem(AnalysisType=$analysisType, Name=$name, Value=$value, show=$show)"
    }
}
