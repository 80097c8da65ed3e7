/*
 * Holds what the server reports about a test before an attempt, read from JSON and exposed through
 * getters only. The boolean flags are independent values from the reply, and nothing here enforces
 * a combination, so callers decide how flags such as accessible, resume and expired combine. Dates
 * and total marks arrive as strings, while the question count and time are ints.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a test offers before it starts (Test_StartQuiz): access, resume and the one-time window.
 */
public class StartQuiz {

    /**
     * id is a long and guid a String; both come from the reply, and neither is derived from the
     * other here.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("guid")
    private String guid;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("ques")
    private int ques;
    /**
     * ques and time are plain ints with no unit or range checked here, and a missing key gives 0.
     */
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("totalMarks")
    private String totalMarks;
    @Expose
    @SerializedName("courseId")
    private String courseId;
    @Expose
    @SerializedName("subCourseId")
    private String subCourseId;
    @Expose
    @SerializedName("currentBundleId")
    private int currentBundleId;
    /**
     * Each "is" key fills a field named without the prefix and is read back through an is-getter.
     * A missing key reads false, so an absent isAccessible counts as not accessible.
     */
    @Expose
    @SerializedName("isInfinity")
    private boolean infinity;
    @Expose
    @SerializedName("isPractice")
    private boolean practice;
    @Expose
    @SerializedName("isAccessible")
    private boolean accessible;
    @Expose
    @SerializedName("isPurchasable")
    private boolean purchasable;
    @Expose
    @SerializedName("isSecondAttempt")
    private boolean secondAttempt;
    @Expose
    @SerializedName("isResume")
    private boolean resume;
    @Expose
    @SerializedName("isStarted")
    private boolean started;
    @Expose
    @SerializedName("isStartOneTimeTest")
    private boolean startOneTimeTest;
    @Expose
    @SerializedName("isDateDependent")
    private boolean dateDependent;
    /**
     * startDate and endDate keep the server's text, so any comparison with the current time needs
     * parsing by the caller.
     */
    @Expose
    @SerializedName("startDate")
    private String startDate;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    @Expose
    @SerializedName("isExpired")
    private boolean expired;

    public long getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public int getQues() {
        return ques;
    }

    public int getTime() {
        return time;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public boolean isInfinity() {
        return infinity;
    }

    public boolean isPractice() {
        return practice;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isSecondAttempt() {
        return secondAttempt;
    }

    public boolean isResume() {
        return resume;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isStartOneTimeTest() {
        return startOneTimeTest;
    }

    public boolean isDateDependent() {
        return dateDependent;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isExpired() {
        return expired;
    }
}
