/*
 * Gson model for one flash-card slide, with up to five option texts and nullable timestamps and
 * ids.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * slideId and slideType are non-null Int, which Gson cannot leave null. A missing key leaves each
 * at 0, so 0 can't be told apart from an absent value. The opt1 to opt5 fields are fixed slots,
 * and unused ones stay null.
 */
data class FlashCardSlide(
    @SerializedName("ansType")
    var ansType: Int?,
    @SerializedName("conGuid")
    var conGuid: String?,
    @SerializedName("conId")
    var conId: Int?,
    @SerializedName("correctAns")
    var correctAns: String?,
    @SerializedName("createdDateTime")
    var createdDateTime: Long?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("lastSlideUpdateTime")
    var lastSlideUpdateTime: Long?,
    @SerializedName("numberOfOption")
    var numberOfOption: Int?,
    @SerializedName("opt1")
    var opt1: String?,
    @SerializedName("opt2")
    var opt2: String?,
    @SerializedName("opt3")
    var opt3: String?,
    @SerializedName("opt4")
    var opt4: String?,
    @SerializedName("opt5")
    var opt5: String?,
    @SerializedName("order")
    var order: Int?,
    @SerializedName("questionText")
    var questionText: String?,
    @SerializedName("slideId")
    var slideId: Int,
    @SerializedName("slideType")
    var slideType: Int,
    @SerializedName("sol")
    var sol: String?,
    @SerializedName("textDescription")
    var textDescription: String?
) {
    /**
     * The label FlashCardSlidesRecord differs from the class name, so log searches must use it.
     */
    override fun toString(): String {
        return "FlashCardSlidesRecord(ansType=$ansType, conGuid=$conGuid, conId=$conId, correctAns=$correctAns, createdDateTime=$createdDateTime, id=$id, lastSlideUpdateTime=$lastSlideUpdateTime, numberOfOption=$numberOfOption, opt1=$opt1, opt2=$opt2, opt3=$opt3, opt4=$opt4, opt5=$opt5, order=$order, questionText=$questionText, slideId=$slideId, slideType=$slideType, sol=$sol, textDescription=$textDescription)"
    }
}
