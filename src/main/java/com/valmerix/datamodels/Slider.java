/*
 * Holds three values fixed by the constructor: an int image and two strings. No method changes
 * them afterwards, so showing a different page means building a new object.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of the onboarding slider.
 */
public class Slider {

    @Expose
    @SerializedName("image")
    private int image;
    @Expose
    @SerializedName("mainText")
    private String mainText;
    @Expose
    @SerializedName("subText")
    private String subText;

    public Slider(int image, String mainText, String subText) {
        this.image = image;
        this.mainText = mainText;
        this.subText = subText;
    }

    public int getImage() {
        return image;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }
}
