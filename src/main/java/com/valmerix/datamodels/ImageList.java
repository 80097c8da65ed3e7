package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stored profile image (upload/addProfileImage) in full and reduced size.
 */
public class ImageList {

    @Expose
    @SerializedName("originalImage")
    public String originalImage;
    @Expose
    @SerializedName("shortImage")
    public String shortImage;

    public String getOriginalImage() {
        return originalImage;
    }

    public String getShortImage() {
        return shortImage;
    }
}
