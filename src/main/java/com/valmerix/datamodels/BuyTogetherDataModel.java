/*
 * Wraps the JSON data array as a list of BundlesBuyTogether; the list is null when that key is
 * missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BuyTogetherDataModel {

    @Expose
    @SerializedName("data")
    public ArrayList<BundlesBuyTogether> data;

    public ArrayList<BundlesBuyTogether> getData() {
        return data;
    }
}
