/*
 * Holds a test's quizId and title from JSON; quizId is a String here, unlike the long id of
 * AttemptQuiz.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonTest {

    @Expose
    @SerializedName("quizId")
    private String quizId;
    @Expose
    @SerializedName("title")
    private String title;

    public String getQuizId() {
        return quizId;
    }

    public String getTitle() {
        return title;
    }
}
