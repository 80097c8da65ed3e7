/*
 * Holds one purchased bundle as Gson reads it from JSON, with each field bound to the key in its
 * SerializedName annotation. Dates, amounts and currency values stay as strings, and nothing here
 * derives one flag from another.
 */
package com.valmerix.model

import com.valmerix.datamodels.Course
import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any, such as catName and the items of bundleList, take whatever JSON shape Gson
 * meets. A number arrives as a Double and an object as a map.
 */
data class PurchasesData(

    @SerializedName("BundleIconPath")
    val BundleIconPath: String,
    @SerializedName("BundleId")
    val BundleId: String,
    @SerializedName("BundleTitle")
    val BundleTitle: String,
    @SerializedName("ExpiryDate")
    val ExpiryDate: String,
    @SerializedName("IsCourseOnlybundle")
    val IsCourseOnlybundle: Boolean,
    @SerializedName("IsInfinitybundle")
    val IsInfinitybundle: Boolean,
    @SerializedName("Ishasbundle")
    val Ishasbundle: Boolean,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("bundleList")
    val bundleList: List<Any>,
    @SerializedName("bundlecourses")
    val bundlecourses: List<Course>,
    @SerializedName("catId")
    val catId: String,
    @SerializedName("catName")
    val catName: Any,
    @SerializedName("courseIdForCourseOnlybundle")
    val courseIdForCourseOnlybundle: Int,
    @SerializedName("isExpired")
    val isExpired: Boolean,
    @SerializedName("showCurrencySymbol")
    val showCurrencySymbol: String,
    @SerializedName("showCurrencyType")
    val showCurrencyType: String,
    @SerializedName("showRenewButton")
    val showRenewButton: Boolean
)
