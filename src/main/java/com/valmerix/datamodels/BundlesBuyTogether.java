/*
 * Gson fills these fields from JSON, colorCOde under that exact key; setColorCOde is the only
 * setter, so the color is the one value callers can replace after parsing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bundle offered together with the user's purchase (BundlesBoughtTogether).
 */
public class BundlesBuyTogether {

    @Expose
    @SerializedName("bundleId")
    private String bundleId;
    @Expose
    @SerializedName("bundleName")
    private String bundleName;
    @Expose
    @SerializedName("bundleImage")
    private String bundleImage;
    /**
     * Held as an int; a missing key leaves it 0.
     */
    @Expose
    @SerializedName("colorCOde")
    private int colorCOde;

    public String getBundleId() {
        return bundleId;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleImage() {
        return bundleImage;
    }

    public int getColorCOde() {
        return colorCOde;
    }

    public void setColorCOde(int colorCOde) {
        this.colorCOde = colorCOde;
    }
}
