/*
 * Holds the outcome of one attempt as read from JSON. It has only getters, so no code in the class
 * changes a value once Gson has filled it. Most figures, such as score, accuracy, percentile and
 * rank, arrive as Strings and must be parsed before any arithmetic, while the per-difficulty
 * question counts are ints. Per-section figures sit in a list of the nested SectionRelatedData,
 * and several boolean flags come from JSON keys that start with "is".
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The result of an attempt (Test_Result): score, rank, accuracy, and counts per difficulty.
 */
public class QuizResult {

    @Expose
    @SerializedName("totalScore")
    private String totalScore;
    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("maxMarks")
    private String maxMarks;
    /**
     * correct and incorrect are Strings here but ints under the same keys in SectionRelatedData,
     * so the two classes cannot share parsing code.
     */
    @Expose
    @SerializedName("correct")
    private String correct;
    @Expose
    @SerializedName("incorrect")
    private String incorrect;
    @Expose
    @SerializedName("accuracy")
    private String accuracy;
    @Expose
    @SerializedName("percentage")
    private String percentage;
    @Expose
    @SerializedName("percentile")
    private String percentile;
    /**
     * rankinAll and maxRank are Strings, and compared as text "10" sorts before "9", so parse them
     * before ordering.
     */
    @Expose
    @SerializedName("rankinAll")
    private String rankinAll;
    @Expose
    @SerializedName("maxRank")
    private String maxRank;
    @Expose
    @SerializedName("timeTaken")
    private String timeTaken;
    @Expose
    @SerializedName("avgAccuracy")
    private String avgAccuracy;
    @Expose
    @SerializedName("avgPercentage")
    private String avgPercentage;
    @Expose
    @SerializedName("avgTimeTaken")
    private String avgTimeTaken;
    /**
     * Each difficulty has a total and a correct count. A missing key leaves 0, so a ratio such as
     * 3 correct of 5 easy questions must guard against a total of 0 before dividing.
     */
    @Expose
    @SerializedName("easyQuesCount")
    private int easyQuesCount;
    @Expose
    @SerializedName("easyCorrectQuesCount")
    private int easyCorrectQuesCount;
    @Expose
    @SerializedName("mediumQuesCount")
    private int mediumQuesCount;
    @Expose
    @SerializedName("mediumCorrectQuesCount")
    private int mediumCorrectQuesCount;
    @Expose
    @SerializedName("hardQuesCount")
    private int hardQuesCount;
    @Expose
    @SerializedName("hardCorrectQuesCount")
    private int hardCorrectQuesCount;
    /**
     * Left null, not empty, when the reply has no sectionRelatedData key, so check it before
     * iterating.
     */
    @Expose
    @SerializedName("sectionRelatedData")
    private ArrayList<SectionRelatedData> sectionRelatedData;
    @Expose
    @SerializedName("catName")
    private String catName;
    @Expose
    @SerializedName("currentBundleId")
    private int currentBundleId;
    /**
     * The keys isInfinity, isShowWait, isShowResult and isUserRated fill fields named without the
     * prefix; each stays false when its key is missing.
     */
    @Expose
    @SerializedName("isInfinity")
    private boolean infinity;
    @Expose
    @SerializedName("isShowWait")
    private boolean showWait;
    @Expose
    @SerializedName("isShowResult")
    private boolean showResult;
    /**
     * The date and the time come as two separate strings, kept exactly as sent.
     */
    @Expose
    @SerializedName("resultDate")
    private String resultDate;
    @Expose
    @SerializedName("resultTime")
    private String resultTime;
    @Expose
    @SerializedName("isUserRated")
    private boolean userRated;

    public String getTotalScore() {
        return totalScore;
    }

    public String getTotal() {
        return total;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getCorrect() {
        return correct;
    }

    public String getIncorrect() {
        return incorrect;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getPercentile() {
        return percentile;
    }

    public String getRankinAll() {
        return rankinAll;
    }

    public String getMaxRank() {
        return maxRank;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getAvgAccuracy() {
        return avgAccuracy;
    }

    public String getAvgPercentage() {
        return avgPercentage;
    }

    public String getAvgTimeTaken() {
        return avgTimeTaken;
    }

    public int getEasyQuesCount() {
        return easyQuesCount;
    }

    public int getEasyCorrectQuesCount() {
        return easyCorrectQuesCount;
    }

    public int getMediumQuesCount() {
        return mediumQuesCount;
    }

    public int getMediumCorrectQuesCount() {
        return mediumCorrectQuesCount;
    }

    public int getHardQuesCount() {
        return hardQuesCount;
    }

    public int getHardCorrectQuesCount() {
        return hardCorrectQuesCount;
    }

    public ArrayList<SectionRelatedData> getSectionRelatedData() {
        return sectionRelatedData;
    }

    public String getCatName() {
        return catName;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public boolean isInfinity() {
        return infinity;
    }

    public boolean isShowWait() {
        return showWait;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public String getResultDate() {
        return resultDate;
    }

    public String getResultTime() {
        return resultTime;
    }

    public boolean isUserRated() {
        return userRated;
    }

    /**
     * Per-section breakdown in which the three counts are ints, while score and totalMarks are
     * Strings like the parent's totals.
     */
    public static class SectionRelatedData {

        @Expose
        @SerializedName("sectionName")
        private String sectionName;
        @Expose
        @SerializedName("correct")
        private int correct;
        @Expose
        @SerializedName("incorrect")
        private int incorrect;
        @Expose
        @SerializedName("unattempted")
        private int unattempted;
        @Expose
        @SerializedName("score")
        private String score;
        @Expose
        @SerializedName("totalMarks")
        private String totalMarks;

        public String getSectionName() {
            return sectionName;
        }

        public int getCorrect() {
            return correct;
        }

        public int getIncorrect() {
            return incorrect;
        }

        public int getUnattempted() {
            return unattempted;
        }

        public String getScore() {
            return score;
        }

        public String getTotalMarks() {
            return totalMarks;
        }
    }
}
