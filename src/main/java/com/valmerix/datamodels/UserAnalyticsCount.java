/*
 * Holds one user's activity counts as Gson reads them from JSON, with plain getters and setters
 * and no logic.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAnalyticsCount {

    /**
     * The Integer fields here are boxed, so each stays null when its key is absent, and unboxing
     * it into an int throws NullPointerException.
     */
    @SerializedName("userid")
    @Expose
    private Integer userid;
    @SerializedName("docRead")
    @Expose
    private Integer docRead;
    /**
     * Unlike the counts, learning time is kept as the String exactly as received; no unit or
     * format is applied here.
     */
    @SerializedName("learningTime")
    @Expose
    private String learningTime;
    @SerializedName("testAttempted")
    @Expose
    private Integer testAttempted;
    @SerializedName("videoWatched")
    @Expose
    private Integer videoWatched;

    public Integer getDocRead() {
        return docRead;
    }

    public String getLearningTime() {
        return learningTime;
    }

    public Integer getTestAttempted() {
        return testAttempted;
    }

    public Integer getUserid() {
        return userid;
    }

    public Integer getVideoWatched() {
        return videoWatched;
    }

    public void setDocRead(Integer docRead) {
        this.docRead = docRead;
    }

    public void setLearningTime(String learningTime) {
        this.learningTime = learningTime;
    }

    public void setTestAttempted(Integer testAttempted) {
        this.testAttempted = testAttempted;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public void setVideoWatched(Integer videoWatched) {
        this.videoWatched = videoWatched;
    }
}
