/*
 * Holds practice statistics read from JSON, each value a String for the caller to parse. The keys
 * are all lowercase, such as "avgaccuracy", unlike the camelCase "avgAccuracy" in QuizResult, so
 * JSON meant for one class leaves the other's matching fields null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResultPracticeStats {

    @Expose
    @SerializedName("avgaccuracy")
    private String avgaccuracy;
    @Expose
    @SerializedName("avgpercentage")
    private String avgpercentage;
    @Expose
    @SerializedName("avgtimetaken")
    private String avgtimetaken;
    @Expose
    @SerializedName("percentile")
    private String percentile;
    @Expose
    @SerializedName("rank")
    private String rank;
    @Expose
    @SerializedName("totalAttempt")
    private String totalAttempt;

    public String getAvgaccuracy() {
        return avgaccuracy;
    }

    public String getAvgpercentage() {
        return avgpercentage;
    }

    public String getAvgtimetaken() {
        return avgtimetaken;
    }

    public String getPercentile() {
        return percentile;
    }

    public String getRank() {
        return rank;
    }

    public String getTotalAttempt() {
        return totalAttempt;
    }
}
