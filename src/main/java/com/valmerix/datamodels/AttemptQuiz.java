/*
 * Gson fills every field from the JSON keys named in @SerializedName; with no setters and no
 * constructor beyond the default, values stay as parsed. Missing keys leave numbers at 0, booleans
 * false and lists null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A started test with its questions: Test_Attempt fills questions, the practice sets fill ques.
 */
public class AttemptQuiz {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Either list may be null when its key is absent from the JSON, so a caller must check the one
     * it reads.
     */
    @Expose
    @SerializedName("questions")
    private ArrayList<Question> questions;
    @Expose
    @SerializedName("ques")
    private ArrayList<Question> ques;
    /**
     * Kept as a double, so fractional seconds survive parsing; a missing key gives 0.
     */
    @Expose
    @SerializedName("remainingSeconds")
    private double remainingSeconds;
    @Expose
    @SerializedName("currentBundleId")
    private int currentBundleId;
    @Expose
    @SerializedName("isInfinity")
    private boolean infinity;
    /**
     * Despite its is-prefix this is a String, compared as text rather than read as a boolean.
     */
    @Expose
    @SerializedName("isUseCalculator")
    private String isUseCalculator;
    @Expose
    @SerializedName("attemptLimit")
    private int attemptLimit;
    @Expose
    @SerializedName("attemptMessage")
    private String attemptMessage;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public ArrayList<Question> getQues() {
        return ques;
    }

    public double getRemainingSeconds() {
        return remainingSeconds;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public boolean isInfinity() {
        return infinity;
    }

    public String getIsUseCalculator() {
        return isUseCalculator;
    }

    public int getAttemptLimit() {
        return attemptLimit;
    }

    public String getAttemptMessage() {
        return attemptMessage;
    }
}
