/*
 * A discount coupon as Gson reads it, with every field read-only. The amount and the
 * currency-symbol switch arrive as strings, so the caller must parse them itself before using them
 * as numbers.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {

    @Expose
    @SerializedName("couponCode")
    private String couponCode;
    @Expose
    @SerializedName("couponDescription")
    private String couponDescription;
    /**
     * A string, so numeric use needs parsing, and a missing key gives null rather than 0.
     */
    @Expose
    @SerializedName("fixedDiscountAmount")
    private String fixedDiscountAmount;
    @Expose
    @SerializedName("showCurrencySymbol")
    private String showCurrencySymbol;
    /**
     * The accessor is named isIsDiscountPercentage because the field name already starts with is;
     * an absent key leaves it false.
     */
    @Expose
    @SerializedName("isDiscountPercentage")
    private boolean isDiscountPercentage;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public String getFixedDiscountAmount() {
        return fixedDiscountAmount;
    }

    public String getShowCurrencySymbol() {
        return showCurrencySymbol;
    }

    public boolean isIsDiscountPercentage() {
        return isDiscountPercentage;
    }
}
