/*
 * Gson-mapped pair of profile counters, learning time and total correct answers, both kept as
 * Strings exactly as the JSON supplies them and null when a key is missing, so numeric use needs
 * parsing and a null check.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherProfileBasicCountModel {

    @Expose
    @SerializedName("learningTime")
    private String learningTime;
    @Expose
    @SerializedName("totalCorrectAnswers")
    private String totalCorrectAnswers;

    public String getLearningTime() {
        return learningTime;
    }

    public String getTotalCorrectAnswers() {
        return totalCorrectAnswers;
    }

    public void setLearningTime(String learningTime) {
        this.learningTime = learningTime;
    }

    public void setTotalCorrectAnswers(String totalCorrectAnswers) {
        this.totalCorrectAnswers = totalCorrectAnswers;
    }
}
