/*
 * Wraps the list under bundlefaqlist, where each entry is a nested Bundlefaq holding a question
 * and its answer as strings. The list is null when the key is absent, and neither class offers
 * setters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserBundleFAQ {

    @Expose
    @SerializedName("bundlefaqlist")
    private ArrayList<Bundlefaq> bundlefaqlist;

    public ArrayList<Bundlefaq> getBundlefaqlist() {
        return bundlefaqlist;
    }

    public static class Bundlefaq {

        @Expose
        @SerializedName("question")
        private String question;
        @Expose
        @SerializedName("answer")
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
