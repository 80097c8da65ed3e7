/*
 * Gson fills this Serializable record from JSON by the keys in @SerializedName; the fields are
 * private with no setters, so callers read it only through getters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A subscription of the user, as UserData.activeSubscriptions and userUsedBundles list it.
 */
public class ActiveSubscription implements Serializable {

    @Expose
    @SerializedName("courseId")
    private int courseId;
    @Expose
    @SerializedName("catId")
    private int catId;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    @Expose
    @SerializedName("bundleIds")
    private String bundleIds;
    @Expose
    @SerializedName("isInfinity")
    private boolean isInfinity;

    /**
     * Sets only courseId; catId stays 0, endDate and bundleIds null and isInfinity false, the same
     * defaults Gson leaves for keys the JSON lacks.
     */
    public ActiveSubscription(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCatId() {
        return catId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBundleIds() {
        return bundleIds;
    }

    public boolean getIsInfinity() {
        return isInfinity;
    }
}
