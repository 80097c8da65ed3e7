/*
 * Gson model for a single JSON key, dynamicTestCount, held as an Integer.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicTestCountModel {

    @SerializedName("dynamicTestCount")
    @Expose
    private Integer dynamicTestCount;

    public Integer getDynamicTestCount() {
        return dynamicTestCount;
    }

    public void setDynamicTestCount(Integer dynamicTestCount) {
        this.dynamicTestCount = dynamicTestCount;
    }

}
