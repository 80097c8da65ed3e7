/*
 * Holds a user's streak and activity totals decoded by Gson, with every server value kept as a
 * String. It also has three int counters that carry no annotations, so an @Expose-only Gson skips
 * them and the app sets them through setters. Getters and setters pass values straight through,
 * with no parsing or validation.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreakStats {

    @Expose
    @SerializedName("docCount")
    private String docCount;
    @Expose
    @SerializedName("longestStreakCount")
    private String longestStreakCount;
    @Expose
    @SerializedName("streakCount")
    private String streakCount;
    @SerializedName("videoCount")
    private String videoCount;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("totalReadTime")
    private String totalReadTime;
    /**
     * The JSON key is all lower case, "totallearningdays", while the field is camel case. This
     * field has no setter.
     */
    @Expose
    @SerializedName("totallearningdays")
    private String totalLearningDays;
    @Expose
    @SerializedName("testCount")
    private String testCount;

    int threeStreaksCount;
    int fiveStreaksCount;
    int sevenStreaksCount;


    public String getDocCount() {
        return docCount;
    }

    public int getFiveStreaksCount() {
        return fiveStreaksCount;
    }

    public String getLongestStreakCount() {
        return longestStreakCount;
    }

    public int getSevenStreaksCount() {
        return sevenStreaksCount;
    }

    public String getStreakCount() {
        return streakCount;
    }

    public String getTestCount() {
        return testCount;
    }

    public int getThreeStreaksCount() {
        return threeStreaksCount;
    }

    public String getTotalLearningDays() {
        return totalLearningDays;
    }

    public String getTotalReadTime() {
        return totalReadTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoCount() {
        return videoCount;
    }



    public void setDocCount(String docCount) {
        this.docCount = docCount;
    }

    public void setFiveStreaksCount(int fiveStreaksCount) {
        this.fiveStreaksCount = fiveStreaksCount;
    }

    public void setLongestStreakCount(String longestStreakCount) {
        this.longestStreakCount = longestStreakCount;
    }

    public void setSevenStreaksCount(int sevenStreaksCount) {
        this.sevenStreaksCount = sevenStreaksCount;
    }

    public void setStreakCount(String streakCount) {
        this.streakCount = streakCount;
    }

    public void setTestCount(String testCount) {
        this.testCount = testCount;
    }

    public void setThreeStreaksCount(int threeStreaksCount) {
        this.threeStreaksCount = threeStreaksCount;
    }

    public void setTotalReadTime(String totalReadTime) {
        this.totalReadTime = totalReadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
