/*
 * Carries a bundle id and its list of tests, both filled by Gson from the "currentBundleId" and
 * "testlist" keys.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnAttemptedTestModel {
    @SerializedName("currentBundleId")
    @Expose
    private Integer currentBundleId;
    /**
     * Starts null and stays null when the key is absent, so callers must check it before
     * iterating.
     */
    @SerializedName("testlist")
    @Expose
    private List<Test> testlist = null;

    public Integer getCurrentBundleId() {
        return currentBundleId;
    }

    public List<Test> getTestlist() {
        return testlist;
    }

    public void setCurrentBundleId(Integer currentBundleId) {
        this.currentBundleId = currentBundleId;
    }

    public void setTestlist(List<Test> testlist) {
        this.testlist = testlist;
    }
}
