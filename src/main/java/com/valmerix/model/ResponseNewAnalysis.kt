/*
 * Receives analysis figures from JSON through Gson, mapping each field to the key in its
 * SerializedName annotation. Those keys mix underscored and camel-case spellings, so each must
 * match the server exactly. Counts, times, percentiles and ranks all arrive as strings, which
 * leaves any arithmetic or formatting to the caller. The two insight lists hold good and bad
 * remarks as plain strings.
 */
package com.valmerix.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses. A key
 * missing from the JSON therefore leaves its field null, or IsQuickThinker false, while an
 * explicit JSON null still overwrites that false.
 */
data class ResponseNewAnalysis(
    @SerializedName("Average_Accuracy")
    val Average_Accuracy: String? = null,
    @SerializedName("Average_Percentile")
    val Average_Percentile: String? = null,
    @SerializedName("Average_Rank")
    val Average_Rank: String? = null,
    @SerializedName("AverageTimePerQuestion")
    val AverageTimePerQuestion: String? = null,
    @SerializedName("ContentRated")
    val ContentRated: String? = null,
    @SerializedName("Courses_Created")
    val Courses_Created: String? = null,
    @SerializedName("Courses_Enrolled")
    val Courses_Enrolled: String? = null,
    @SerializedName("Docs_and_Videos_Uploaded")
    val Docs_and_Videos_Uploaded: String? = null,
    @SerializedName("Docs_and_Videos_Viewed")
    val Docs_and_Videos_Viewed: String? = null,
    @SerializedName("Test_attempted")
    val Test_attempted: String? = null,
    @SerializedName("total_Attempted_Question")
    val total_Attempted_Question: String? = null,
    @SerializedName("Total_Ratings_On_My_Content")
    val Total_Ratings_On_My_Content: String? = null,
    @SerializedName("Total_Views_On_My_Content")
    val Total_Views_On_My_Content: String? = null,
    @SerializedName("Correct_Incorr_Quest")
    val Correct_Incorr_Quest: String? = null,
    @SerializedName("Total_Tests_Time")
    val Total_Tests_Time: String? = null,
    @SerializedName("LearningTime")
    val LearningTime: String? = null,
    @SerializedName("Total_Docs_Time")
    val Total_Docs_Time: String? = null,
    @SerializedName("InsightsGood")
    val InsightsGood: ArrayList<String>? = null,
    @SerializedName("InsightsBad")
    val InsightsBad: ArrayList<String>? = null,
    @SerializedName("AttemptPercentage")
    val AttemptPercentage: String? = null,
    @SerializedName("AttemptedQuestions")
    val AttemptedQuestions: String? = null,
    @SerializedName("TotalQuestions")
    val TotalQuestions: String? = null,
    @SerializedName("IsQuickThinker")
    val IsQuickThinker: Boolean? = false,
    @SerializedName("Correct_Quest")
    val Correct_Quest: String? = null,
    @SerializedName("Incorr_Quest")
    val Incorr_Quest: String? = null
)
