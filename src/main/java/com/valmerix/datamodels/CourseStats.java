/*
 * Holds one statistics reply as Gson parses it, mixing numeric fields with numbers sent as
 * strings. Every field is read-only; a key the reply omits leaves a String null and a number 0, so
 * a caller computing, say, docRead out of totalDocs must guard against a zero total.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Course or category statistics of the user (Course_stats, Category_stats).
 */
public class CourseStats {

    /**
     * avPercentile, correct, incorrect, avTimePerQue and avAccuracy are kept as text; Gson reads a
     * JSON number into a String field as its literal, so 72.5 becomes "72.5" and arithmetic needs
     * parsing.
     */
    @Expose
    @SerializedName("avPercentile")
    private String avPercentile;
    @Expose
    @SerializedName("correct")
    private String correct;
    @Expose
    @SerializedName("incorrect")
    private String incorrect;
    @Expose
    @SerializedName("questionAttempted")
    private int questionAttempted;
    @Expose
    @SerializedName("avTimePerQue")
    private String avTimePerQue;
    @Expose
    @SerializedName("testAttempted")
    private int testAttempted;
    @Expose
    @SerializedName("totalTest")
    private int totalTest;
    @Expose
    @SerializedName("avAccuracy")
    private String avAccuracy;
    /**
     * avRank is a float, so fractional ranks keep their decimals; the counts around it are ints.
     */
    @Expose
    @SerializedName("avRank")
    private float avRank;
    @Expose
    @SerializedName("questions")
    private int questions;
    @Expose
    @SerializedName("timeTaken")
    private String timeTaken;
    /**
     * Per-test results as a list of Test; null when the reply has none.
     */
    @Expose
    @SerializedName("results")
    private ArrayList<Test> results;
    @Expose
    @SerializedName("docRead")
    private int docRead;
    @Expose
    @SerializedName("totalDocs")
    private int totalDocs;
    /**
     * totalTime is a long, unlike timeTaken which is a string; no unit is fixed here.
     */
    @Expose
    @SerializedName("totalTime")
    private long totalTime;

    public String getAvPercentile() {
        return avPercentile;
    }

    public String getCorrect() {
        return correct;
    }

    public String getIncorrect() {
        return incorrect;
    }

    public int getQuestionAttempted() {
        return questionAttempted;
    }

    public String getAvTimePerQue() {
        return avTimePerQue;
    }

    public int getTestAttempted() {
        return testAttempted;
    }

    public int getTotalTest() {
        return totalTest;
    }

    public String getAvAccuracy() {
        return avAccuracy;
    }

    public float getAvRank() {
        return avRank;
    }

    public int getQuestions() {
        return questions;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public ArrayList<Test> getResults() {
        return results;
    }

    public int getDocRead() {
        return docRead;
    }

    public int getTotalDocs() {
        return totalDocs;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
