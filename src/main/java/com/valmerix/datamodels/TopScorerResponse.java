/*
 * Gson-mapped response holding two lists of TopScorer entries, for top scorers and for friends'
 * results, and a comparison block that nests an Otherresult for "myresult" and one for
 * "otherresult". ComparisonwithTopper and Otherresult also declare fields without Gson
 * annotations: avgresult and the numeric counts. When Gson is built to require @Expose, these are
 * skipped and keep their defaults until code calls their setters. comparisonwithTopper has a
 * getter but no setter, so it gets its value only from deserialization.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopScorerResponse {
    /**
     * The JSON keys "TopScorerList" and "FriendResultList" begin with capitals, and Gson matches
     * them case-sensitively.
     */
    @Expose
    @SerializedName("TopScorerList")
    private ArrayList<TopScorer> topScorerList = null;
    @Expose
    @SerializedName("FriendResultList")
    private ArrayList<TopScorer> friendResultList = null;
    @Expose
    @SerializedName("comparisonwithTopper")
    private ComparisonwithTopper comparisonwithTopper;

    /**
     * Returns the live list, or null when the key was absent, since the field starts as null.
     */
    public ArrayList<TopScorer> getFriendResultList() {
        return friendResultList;
    }

    public void setFriendResultList(ArrayList<TopScorer> friendResultList) {
        this.friendResultList = friendResultList;
    }

    public ArrayList<TopScorer> getTopScorerList() {
        return topScorerList;
    }

    public void setTopScorerList(ArrayList<TopScorer> topScorerList) {
        this.topScorerList = topScorerList;
    }

    public ComparisonwithTopper getComparisonwithTopper() {
        return comparisonwithTopper;
    }

    /**
     * Non-static inner class: Java code must create it from a response instance, as in
     * response.new ComparisonwithTopper().
     */
    public class ComparisonwithTopper {

        @Expose
        @SerializedName("myresult")
        private Otherresult myresult;
        @Expose
        @SerializedName("otherresult")
        private Otherresult otherresult;
        /**
         * avgresult has no JSON key or annotation, so it is filled only through setAvgresult;
         * until then getAvgresult returns null.
         */
        Otherresult avgresult;

        public Otherresult getMyresult() {
            return myresult;
        }

        public Otherresult getOtherresult() {
            return otherresult;
        }

        public Otherresult getAvgresult() {
            return avgresult;
        }

        public void setAvgresult(Otherresult avgresult) {
            this.avgresult = avgresult;
        }

        /**
         * Nested two levels deep, Otherresult needs a ComparisonwithTopper instance to be created
         * from Java, as in comparison.new Otherresult().
         */
        public class Otherresult {

            @Expose
            @SerializedName("percentage")
            private Double percentage;
            @Expose
            @SerializedName("accuracy")
            private Double accuracy;
            /**
             * Times arrive as strings. The separate long avgtimetakenperquestionlong is not
             * derived from avgtimetakenperquestion anywhere here, so code that sets one must also
             * set the other to keep them consistent.
             */
            @Expose
            @SerializedName("timetaken")
            private String timetaken;
            @Expose
            @SerializedName("avgtimetakenperquestion")
            private String avgtimetakenperquestion;
            /**
             * These unannotated primitives default to 0 or 0.0f, so a result not yet filled by
             * setters reads as zero counts and a zero score.
             */
            long avgtimetakenperquestionlong;
            int correct;
            int incorrect;
            float score;
            int unattempted;

            public Double getPercentage() {
                return percentage;
            }

            public Double getAccuracy() {
                return accuracy;
            }

            public String getTimetaken() {
                return timetaken;
            }

            public String getAvgtimetakenperquestion() {
                return avgtimetakenperquestion;
            }

            public long getAvgtimetakenperquestionlong() {
                return avgtimetakenperquestionlong;
            }

            public int getCorrect() {
                return correct;
            }

            public int getIncorrect() {
                return incorrect;
            }

            public float getScore() {
                return score;
            }

            public int getUnattempted() {
                return unattempted;
            }

            public void setPercentage(Double percentage) {
                this.percentage = percentage;
            }

            public void setAccuracy(Double accuracy) {
                this.accuracy = accuracy;
            }

            public void setTimetaken(String timetaken) {
                this.timetaken = timetaken;
            }

            public void setAvgtimetakenperquestion(String avgtimetakenperquestion) {
                this.avgtimetakenperquestion = avgtimetakenperquestion;
            }

            public void setAvgtimetakenperquestionlong(long avgtimetakenperquestionlong) {
                this.avgtimetakenperquestionlong = avgtimetakenperquestionlong;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public void setIncorrect(int incorrect) {
                this.incorrect = incorrect;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public void setUnattempted(int unattempted) {
                this.unattempted = unattempted;
            }
        }
    }
}
