/*
 * Gson maps three lists of per-student beans; TopScorerBean reuses the fields of
 * LowPerformingStudentsBean by inheritance, while MostAcurateBean has accuracy in place of score.
 * Every value is a String.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Scorers of a test within a class group.
 */
public class ClassTestDetails {

    @Expose
    @SerializedName("topScorer")
    private ArrayList<TopScorerBean> topScorer;
    /**
     * The key is spelled mostAcurate as in the JSON; any other spelling in the annotation would
     * leave this list null.
     */
    @Expose
    @SerializedName("mostAcurate")
    private ArrayList<MostAcurateBean> mostAcurate;
    @Expose
    @SerializedName("lowPerformingStudents")
    private ArrayList<LowPerformingStudentsBean> lowPerformingStudents;

    public ArrayList<TopScorerBean> getTopScorer() {
        return topScorer;
    }

    public ArrayList<MostAcurateBean> getMostAcurate() {
        return mostAcurate;
    }

    public ArrayList<LowPerformingStudentsBean> getLowPerformingStudents() {
        return lowPerformingStudents;
    }

    public static class LowPerformingStudentsBean {

        @Expose
        @SerializedName("userImg")
        private String userImg;
        /**
         * rank and score are text, so a caller parses them before ranking; compared as Strings,
         * "100" sorts before "95".
         */
        @Expose
        @SerializedName("rank")
        private String rank;
        @Expose
        @SerializedName("score")
        private String score;
        @Expose
        @SerializedName("userName")
        private String userName;

        public String getUserImg() {
            return userImg;
        }

        public String getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * Shares its simple name with ClassDetails.AnalysisBean.MostAcurateBean but holds userImg,
     * accuracy and rank, so write ClassTestDetails.MostAcurateBean when both are in scope.
     */
    public static class MostAcurateBean {

        @Expose
        @SerializedName("userImg")
        private String userImg;
        @Expose
        @SerializedName("accuracy")
        private String accuracy;
        @Expose
        @SerializedName("rank")
        private String rank;
        @Expose
        @SerializedName("userName")
        private String userName;

        public String getUserImg() {
            return userImg;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public String getRank() {
            return rank;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * Adds no fields; topScorer entries parse into the inherited userImg, rank, score and
     * userName.
     */
    public static class TopScorerBean extends LowPerformingStudentsBean {
    }
}
