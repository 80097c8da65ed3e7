/*
 * Holds two lists of the same Topic type, one under the JSON key "topics" and one under "test", so
 * both kinds of row share one set of fields and getters. Both lists stay null when their key is
 * missing. Topic is a non-static inner class, so each one is tied to an enclosing
 * WeakTopicAndTest. Java serialization of a Topic writes that outer object too, and creating one
 * in code needs an existing instance, as in outer.new Topic().
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeakTopicAndTest implements Serializable {

    @SerializedName("topics")
    @Expose
    private ArrayList<Topic> topics = null;

    @SerializedName("test")
    @Expose
    private ArrayList<Topic> test = null;

    public ArrayList<Topic> getTest() {
        return test;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public void setTest(ArrayList<Topic> test) {
        this.test = test;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }

    /**
     * Unlike WeakTopic and WeakTopicOld, every numeric field here is a boxed Integer. A missing
     * key gives null instead of 0, so arithmetic such as getCorrect() + getInCorrect() throws
     * NullPointerException unless each value is checked.
     */
    public class Topic implements Serializable {

        @SerializedName("docCount")
        @Expose
        private Integer docCount;
        @SerializedName("inCorrect")
        @Expose
        private Integer inCorrect;
        @SerializedName("correct")
        @Expose
        private Integer correct;
        @SerializedName("topicId")
        @Expose
        private Integer topicId;
        @SerializedName("topicParentId")
        @Expose
        private Integer topicParentId;
        @SerializedName("vidCount")
        @Expose
        private Integer vidCount;
        @SerializedName("unAttempted")
        @Expose
        private Integer unAttempted;
        @SerializedName("testCount")
        @Expose
        private Integer testCount;
        @SerializedName("topicName")
        @Expose
        private String topicName;
        @SerializedName("courseName")
        @Expose
        private String courseName;
        /**
         * quizGuid, lastAttemptedDate and liveClassCount exist only on this type, not on WeakTopic
         * or WeakTopicOld. lastAttemptedDate is kept as the raw string with no date parsing.
         */
        @SerializedName("quizGuid")
        @Expose
        private String quizGuid;
        @SerializedName("lastAttemptedDate")
        @Expose
        private String lastAttemptedDate;
        @SerializedName("liveClassCount")
        @Expose
        private Integer liveClassCount;

        public Integer getCorrect() {
            return correct;
        }

        public String getCourseName() {
            return courseName;
        }

        public Integer getDocCount() {
            return docCount;
        }

        public Integer getInCorrect() {
            return inCorrect;
        }

        public String getLastAttemptedDate() {
            return lastAttemptedDate;
        }

        public Integer getLiveClassCount() {
            return liveClassCount;
        }

        public String getQuizGuid() {
            return quizGuid;
        }

        public Integer getTestCount() {
            return testCount;
        }

        public Integer getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public Integer getTopicParentId() {
            return topicParentId;
        }

        public Integer getUnAttempted() {
            return unAttempted;
        }

        public Integer getVidCount() {
            return vidCount;
        }

        public void setCorrect(Integer correct) {
            this.correct = correct;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setDocCount(Integer docCount) {
            this.docCount = docCount;
        }

        public void setInCorrect(Integer inCorrect) {
            this.inCorrect = inCorrect;
        }

        public void setLastAttemptedDate(String lastAttemptedDate) {
            this.lastAttemptedDate = lastAttemptedDate;
        }

        public void setLiveClassCount(Integer liveClassCount) {
            this.liveClassCount = liveClassCount;
        }

        public void setQuizGuid(String quizGuid) {
            this.quizGuid = quizGuid;
        }

        public void setTestCount(Integer testCount) {
            this.testCount = testCount;
        }

        public void setTopicId(Integer topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setTopicParentId(Integer topicParentId) {
            this.topicParentId = topicParentId;
        }

        public void setUnAttempted(Integer unAttempted) {
            this.unAttempted = unAttempted;
        }

        public void setVidCount(Integer vidCount) {
            this.vidCount = vidCount;
        }
    }


}
