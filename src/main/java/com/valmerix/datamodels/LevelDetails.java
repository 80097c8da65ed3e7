/*
 * Groups level statistics: the outer class holds no data and only scopes the static NewLevel,
 * which Gson fills from JSON with counts, point strings, a currency symbol and an e-money balance.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LevelDetails {


    public static class NewLevel {

        @Expose
        @SerializedName("level")
        private int level;
        /**
         * The counts are primitive ints and read as 0 when absent, whereas the matching points
         * values are strings passed through as sent.
         */
        @Expose
        @SerializedName("correctAnswers")
        private int correctAnswers;
        @Expose
        @SerializedName("correctAnswersPoints")
        private String correctAnswersPoints;
        @Expose
        @SerializedName("learningTime")
        private int learningTime;
        @Expose
        @SerializedName("contentReadCount")
        private int contentReadCount;
        @Expose
        @SerializedName("testAttempted")
        private int testAttempted;
        @Expose
        @SerializedName("upvotes")
        private int upvotes;
        @Expose
        @SerializedName("upvotesPoints")
        private String upvotesPoints;
        @Expose
        @SerializedName("emoneyCurrencySymbol")
        private String emoneyCurrencySymbol;
        /**
         * Boxed Double, unlike the int counts: a missing key leaves it null, so unboxing it into a
         * double throws NullPointerException; check for null before any arithmetic.
         */
        @Expose
        @SerializedName("eMoneyBalance")
        private Double eMoneyBalance;

        public Double geteMoneyBalance() {
            return eMoneyBalance;
        }

        public int getLevel() {
            return level;
        }

        public int getCorrectAnswers() {
            return correctAnswers;
        }

        public String getCorrectAnswersPoints() {
            return correctAnswersPoints;
        }

        public int getLearningTime() {
            return learningTime;
        }

        public int getContentReadCount() {
            return contentReadCount;
        }

        public int getTestAttempted() {
            return testAttempted;
        }

        public int getUpvotes() {
            return upvotes;
        }

        public String getUpvotesPoints() {
            return upvotesPoints;
        }

        public String getEmoneyCurrencySymbol() {
            return emoneyCurrencySymbol;
        }
    }
}
