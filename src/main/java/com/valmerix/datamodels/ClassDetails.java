/*
 * Gson parses a JSON object whose analysis key holds four member lists, each entry mapped to a
 * small bean of strings. LeastActiveBean and MostActiveBean share one field set through
 * inheritance, while the accuracy and score beans each carry their own metric beside profileImg,
 * avgRank and userName. All values, numeric ones included, stay Strings, so callers convert them
 * before comparing or sorting.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Analysis of a class group: its most and least active, accurate and scoring members.
 */
public class ClassDetails {

    /**
     * Null when the JSON has no analysis key, so callers of getAnalysis check it before reading
     * any list.
     */
    @Expose
    @SerializedName("analysis")
    private AnalysisBean analysis;

    public AnalysisBean getAnalysis() {
        return analysis;
    }

    public static class AnalysisBean {

        @Expose
        @SerializedName("leastActive")
        private ArrayList<LeastActiveBean> leastActive;
        @Expose
        @SerializedName("mostActive")
        private ArrayList<MostActiveBean> mostActive;
        /**
         * The key is spelled mostAcurate and must match the JSON exactly; a different annotation
         * value would leave this list null.
         */
        @Expose
        @SerializedName("mostAcurate")
        private ArrayList<MostAcurateBean> mostAcurate;
        @Expose
        @SerializedName("mostScored")
        private ArrayList<MostScoredBean> mostScored;

        public ArrayList<LeastActiveBean> getLeastActive() {
            return leastActive;
        }

        public ArrayList<MostActiveBean> getMostActive() {
            return mostActive;
        }

        public ArrayList<MostAcurateBean> getMostAcurate() {
            return mostAcurate;
        }

        public ArrayList<MostScoredBean> getMostScored() {
            return mostScored;
        }

        public static class LeastActiveBean {

            @Expose
            @SerializedName("profileImg")
            private String profileImg;
            /**
             * avgRank and count are text, so parse them before arithmetic; compared as Strings,
             * "10" sorts before "9".
             */
            @Expose
            @SerializedName("avgRank")
            private String avgRank;
            @Expose
            @SerializedName("count")
            private String count;
            @Expose
            @SerializedName("userName")
            private String userName;

            public String getProfileImg() {
                return profileImg;
            }

            public String getAvgRank() {
                return avgRank;
            }

            public String getCount() {
                return count;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * Adds no fields; Gson reads the inherited private fields of LeastActiveBean, so
         * mostActive entries carry the same four values under a distinct type.
         */
        public static class MostActiveBean extends LeastActiveBean {
        }

        /**
         * Not a subclass of LeastActiveBean: it has avgAccuracy in place of count, so the two
         * types cannot stand in for each other.
         */
        public static class MostAcurateBean {

            @Expose
            @SerializedName("profileImg")
            private String profileImg;
            @Expose
            @SerializedName("avgAccuracy")
            private String avgAccuracy;
            @Expose
            @SerializedName("avgRank")
            private String avgRank;
            @Expose
            @SerializedName("userName")
            private String userName;

            public String getProfileImg() {
                return profileImg;
            }

            public String getAvgAccuracy() {
                return avgAccuracy;
            }

            public String getAvgRank() {
                return avgRank;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * Same shape as MostAcurateBean with avgPercentage as its metric, and likewise unrelated
         * by inheritance.
         */
        public static class MostScoredBean {

            @Expose
            @SerializedName("profileImg")
            private String profileImg;
            @Expose
            @SerializedName("avgPercentage")
            private String avgPercentage;
            @Expose
            @SerializedName("avgRank")
            private String avgRank;
            @Expose
            @SerializedName("userName")
            private String userName;

            public String getProfileImg() {
                return profileImg;
            }

            public String getAvgPercentage() {
                return avgPercentage;
            }

            public String getAvgRank() {
                return avgRank;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
