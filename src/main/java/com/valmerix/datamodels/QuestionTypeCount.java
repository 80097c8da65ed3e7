/*
 * Carries four counts read from JSON: questions at the easy, medium and hard levels, plus
 * dynamicTestCount. Each is an int that reads 0 when its key is missing, and nothing in the class
 * relates dynamicTestCount to the other three.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionTypeCount {

    @Expose
    @SerializedName("questionCountEasy")
    private int questionCountEasy;
    @Expose
    @SerializedName("questionCountMedium")
    private int questionCountMedium;
    @Expose
    @SerializedName("questionCountHard")
    private int questionCountHard;
    @Expose
    @SerializedName("dynamicTestCount")
    private int dynamicTestCount;

    public int getQuestionCountEasy() {
        return questionCountEasy;
    }

    public int getQuestionCountMedium() {
        return questionCountMedium;
    }

    public int getQuestionCountHard() {
        return questionCountHard;
    }

    public int getDynamicTestCount() {
        return dynamicTestCount;
    }
}
