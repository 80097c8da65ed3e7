/*
 * Gson fills the banner from JSON; image and day are also public fields, so they can be read or
 * changed without the getters, while the other fields are private with getters only.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner of the learn tab; type selects how it is shown, maxAdClick how often it may be clicked.
 */
public class BannerAd {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("coupon")
    private String coupon;
    @Expose
    @SerializedName("day")
    public String day;
    @Expose
    @SerializedName("expires")
    private String expires;
    /**
     * Defaults to 0 when the JSON omits maxAdClick, since Gson leaves absent keys at the Java
     * default.
     */
    @Expose
    @SerializedName("maxAdClick")
    private int maxAdClick;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getDay() {
        return day;
    }

    public String getExpires() {
        return expires;
    }

    public int getMaxAdClick() {
        return maxAdClick;
    }
}
